/*
 * Opens the settings screen through Nav's URL handling as a logged-in user. It follows the first
 * list item to a web page, then logs out and checks that the session ends and the app returns to
 * the home tab.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.brilelia.lib.business.user.MKUserCenter;
import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.home.HomeFragment;
import com.lorbefen.mall.nav.Nav;
import com.lorbefen.mall.nav.WebActivity;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screen, reached by its URL through Nav: its pages and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void isReachedByItsUrlOpensItsPagesAndLogsOut() throws Exception {
        // A registered user is logged in, so logging out below has a session to end.
        Reply.newUser(Backend.start(RuntimeEnvironment.getApplication()));
        Nav.from(RuntimeEnvironment.getApplication()).toUri("http://127.0.0.1:8090/setting.html");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();

        ListView list = (ListView) setting.findViewById(R.id.setting_list);
        shadowOf(list).performItemClick(0);
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // Only the path is compared, so the host that serves the feedback page is not pinned.
        assertEquals("/feedback.html", Uri.parse(page.getStringExtra(WebActivity.KEY_URL)).getPath());

        setting.findViewById(R.id.logout).performClick();
        // Logout goes through a dialog; its method_two button carries the logout out, as the login
        // check after it shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.method_two).performClick();
        assertFalse(MKUserCenter.isLogin());
        Intent home = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home is reached as MainActivity carrying the home fragment's tag.
        assertEquals(HomeFragment.TAG, home.getStringExtra("tag"));
    }
}
