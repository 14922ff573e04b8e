package com.lorbefen.mall.fragment.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.uikit.component.refresh.PullToRefreshListView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.MainActivity;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.HomeApi;
import com.lorbefen.stub.ShopServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** The home tab shows the served page, a tap opens an entry's target, and a pull reloads the page. */
    @Test
    public void showsTheServedHomePageAndReloadsItOnPull() throws Exception {
        ShopServer server = Backend.start(RuntimeEnvironment.getApplication());
        final MainActivity main = startHome();
        PullToRefreshListView refresh = (PullToRefreshListView) main.findViewById(R.id.listView);
        final ListView list = refresh.getRefreshableView();
        // The last section's heading is taken as the sign that the whole page is shown.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list).contains("猜你喜欢");
            }
        });
        // Reads the page cached under "homepage" to count the rows the same way the list builds
        // them.
        JSONArray entries = new JSONObject(MKStorage.getStringValue("homepage", null)).getJSONObject("data")
                .getJSONArray("component");
        // Only the last entry holds the product list.
        int products = entries.getJSONObject(entries.length() - 1).getJSONObject("value").getJSONArray("productList").length();
        // A row an entry, but none for the divider (no component); products come one, then two, a row.
        assertEquals(entries.length() - 3 + products + (products + 1) / 2,
                list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        String page = texts(list);
        assertTrue(page, page.contains("热卖商品") && page.contains("保温杯 热卖中"));

        View entry = find(list, "帆布包");
        // The click listener sits on an enclosing view, not on the text, so the loop climbs to the
        // nearest ancestor that has one.
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        // The entry's target is built from the backend address with the item's item_uid.
        assertEquals(server.baseUrl() + "/detail.html?item_uid=102", detail.getDataString());

        // A new nav entry is served before the pull, so the reload shows up as new text.
        server.api(HomeApi.class).nav("设置", "/setting.html");
        long now = SystemClock.uptimeMillis();
        // One down, a 480 px drag in 60 px steps, then an up to release the pull and start the
        // reload; all events share one timestamp.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 60) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 600, 0));
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list).contains("设置");
            }
        });
    }

    /** The home tab, as the app's start shows it. */
    public static MainActivity startHome() {
        // Public, so other tests can open the home tab the same way.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tag", HomeFragment.TAG)).setup().get();
    }

    /**
     * Builds every row from the adapter with no recycled view, so rows off screen are read too,
     * headers and footers included.
     */
    private static String texts(ListView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(list.getAdapter().getView(i, null, list), texts);
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns the first view showing the text, searching rows in order; fails with the text as the
     * message if no row has it.
     */
    private static View find(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ArrayList<View> found = new ArrayList<View>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        throw new AssertionError(text);
    }
}
