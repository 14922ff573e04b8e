package com.lorbefen.mall.nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavTest {

    @Test
    public void routesAUrlToTheScreenDeclaredForItElseToTheWebView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the filter the manifest declares for a screen, as Nav's comment shows
        ComponentName express = new ComponentName(activity, "com.lorbefen.mall.activity.ExpressActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        filter.addDataAuthority("*", null);
        filter.addDataPath("/express.html", 1);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(express);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(express, filter);

        Nav.from(activity).toUri("https://127.0.0.1:8090/express.html?order_uid=7");
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(express, screen.getComponent());
        assertEquals("7", screen.getData().getQueryParameter("order_uid"));

        Nav.from(activity).toUri("http://127.0.0.1:8090/feedback.html");
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/feedback.html", web.getStringExtra(WebActivity.KEY_URL));
    }
}
