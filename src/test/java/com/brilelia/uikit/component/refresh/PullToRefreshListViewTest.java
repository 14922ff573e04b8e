/*
 * Drives a PullToRefreshListView with synthetic touch gestures after laying it out at 480 by 800
 * in a Robolectric activity. pull sends a finger-down, ten moves and a lift, so the view sees a
 * gradual drag. The tests check which listener method fires for each direction, that a second pull
 * while a refresh is running adds no call, and that onRefreshComplete must come before the next
 * pull counts.
 */
package com.brilelia.uikit.component.refresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView list;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshListView(activity, null);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        activity.setContentView(list);
        // Measuring and laying out by hand gives the list real bounds, so the touch positions fall
        // inside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Drags from y = 400 by dy in ten equal steps: dy = 300 ends at 700, a pull down, and dy =
     * -300 ends at 100, a pull up.
     */
    private void pull(float dy) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 400 + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    @Test
    public void pullsCallTheListenerOfTheirDirectionOnceUntilComplete() {
        list.setMode(PullToRefreshBase.Mode.BOTH);
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        pull(300);
        // This second pull comes before onRefreshComplete, so it must not add another "down".
        pull(300);
        list.onRefreshComplete();
        pull(-300);
        list.onRefreshComplete();
        // A 30-pixel drag fires no refresh, as the final list of only two calls shows.
        pull(30);
        assertEquals("[down, up]", calls.toString());
        // After all the pulls, the list still holds one header view.
        assertEquals(1, list.getRefreshableView().getHeaderViewsCount());
    }

    @Test
    public void singleListenerRefreshesOnPullDownOnlyByDefault() {
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("refresh");
            }
        });
        // With no setMode call, pulling up gives no call and pulling down gives one.
        pull(-300);
        pull(300);
        assertEquals("[refresh]", calls.toString());
    }
}
