/*
 * Drives the user's list screens (favourites, browsing history and coupons) under Robolectric,
 * reaching each one through Nav from its URL, against a server started for each test with a new
 * user. Data is seeded first, either by calling the client library directly (collection add,
 * coupon exchange), with each call awaited through a Reply, or by opening detail screens. Tests
 * then wait on the list's unwrapped row count, delete through the screen's own edit, select-all,
 * delete and confirm controls, and check state on the server or in the history store afterwards.
 * The coupon tests also drive the code exchange popup and pull-up paging with synthetic touch
 * events.
 */
package com.lorbefen.mall.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.item.get.MKItemListResponse;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.business.user.coupon.MKCouponResponse;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.utils.ApiUtils;
import com.brilelia.uikit.component.refresh.PullToRefreshListView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.db.ScanHistoryUtil;
import com.lorbefen.mall.nav.Nav;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopServer;
import com.lorbefen.stub.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    /**
     * Shared by setUp and the tests; the coupon tests put exchange codes straight into the
     * server's UserApi.
     */
    private Application app;
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start(app);
        // Every test starts with a new user, and the client calls made in the tests run with the
        // login state this leaves.
        Reply.newUser(server);
    }

    /** The screen a URL leads to through Nav, started. */
    static <T extends Activity> T open(Class<T> type, String path) {
        Application app = RuntimeEnvironment.getApplication();
        // Nav gets a full URL on the local host, and the started intent must name the expected
        // class before it is built and set up, so a URL routed to another screen fails here.
        Nav.from(app).toUri("http://127.0.0.1" + path);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen's own adapter in a pull-to-refresh list (which adds a header and a footer row). */
    static ListAdapter rows(ListView list) {
        // Null until the screen sets an adapter; otherwise it unwraps the HeaderViewListAdapter so
        // counts leave out the header and footer rows, which is why tests wait on rows(list) and
        // not on list.getAdapter().
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Edit, select all, delete and confirm, through the screen's own controls. */
    private static void deleteAll(Activity activity, int titleId, int deleteId) {
        ((ViewGroup) activity.findViewById(titleId)).getChildAt(2).performClick();
        // Tapping the title bar's third child must show select_layout before select-all and delete
        // are tapped.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.select_layout).getVisibility());
        activity.findViewById(R.id.all_select).performClick();
        activity.findViewById(deleteId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // method_two on the confirm dialog carries out the deletion, and callers then expect an
        // empty list.
        dialog.findViewById(R.id.method_two).performClick();
    }

    @Test
    public void collectionListsOpensAndDeletesFavourites() throws Exception {
        for (String sku : new String[]{"1011", "1021"}) {
            // Each favourite is added by a signed post: the common params plus sku_uid, then
            // api_sign computed over all of them, and each call is awaited until success.
            HashMap<String, String> params = ApiUtils.getCommonParams();
            params.put("sku_uid", sku);
            // The signature is computed after sku_uid is put, so it covers sku_uid too.
            params.put("api_sign", ApiUtils.getApiSign(params));
            Reply added = new Reply();
            MKNetworkWrap.getInstance().post(MKUrl.BASE_URL + "/user/collection/add", params, MKBaseResponse.class, added);
            added.await("success");
        }
        final MyCollectionActivity activity = open(MyCollectionActivity.class, "/my-collection.html");
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listView)).getRefreshableView();
        Backend.await(() -> rows(list) != null && rows(list).getCount() == 2);

        // ListView positions count the header rows before the favourites, so position 2 and its id
        // come from the wrapping adapter, and the click starts DetailActivity.
        list.performItemClick(null, 2, list.getAdapter().getItemId(2));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());

        deleteAll(activity, R.id.title_collection, R.id.collection_delete);
        Backend.await(() -> rows(list).getCount() == 0);
        Reply left = new Reply();
        // Asks the server for the first 15 favourites to show that the deletion reached the server
        // as well as the screen.
        MKUserCenter.getCollectionList(0, 15, left);
        assertEquals(0, left.<MKItemListResponse>await("success").getData().getTotal_count());
    }

    @Test
    public void historyListsItemsSeenAndDeletesThem() throws Exception {
        // Clears the history store so it holds only the two items opened below, 101 and then 102.
        ScanHistoryUtil.deleteValues(app);
        for (String item : new String[]{"101", "102"}) {
            final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                    new Intent(app, DetailActivity.class).putExtra("item_uid", item)).setup().get();
            Backend.await(() -> detail.getMkItem() != null);
        }
        MyHistoryActivity activity = open(MyHistoryActivity.class, "/my-history.html");
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // This list reads its adapter without header wrapping; row 0 is 102, the item opened last.
        list.performItemClick(null, 0, 0);
        assertEquals("102", shadowOf(activity).getNextStartedActivity().getStringExtra("item_uid"));

        deleteAll(activity, R.id.title_history, R.id.history_delete);
        // Deleting empties both the history store and the screen, which then shows its no-history
        // layout with a button that starts MainActivity.
        assertTrue(ScanHistoryUtil.queryValues(app).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_history_layout).getVisibility());
        activity.findViewById(R.id.history_go_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponsByStatusAndACodeExchanged() throws Exception {
        server.api(UserApi.class).exchangeCodes.put("GIFT20", new long[]{2000, 10000, 30});
        // Fifteen codes, C0 to C14, are registered and exchanged one by one, giving the user
        // exactly fifteen coupons, while GIFT20 is only registered, to be exchanged through the
        // screen later.
        for (int i = 0; i < 15; i++) {
            server.api(UserApi.class).exchangeCodes.put("C" + i, new long[]{100, 0, 30});
            Reply reply = new Reply();
            MKUserCenter.exchangeCoupon("C" + i, reply);
            reply.await("success");
        }
        final CouponManageActivity activity = open(CouponManageActivity.class, "/voucher-list.html");
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.coupon_list)).getRefreshableView();
        Backend.await(() -> rows(list).getCount() == 15);
        activity.findViewById(R.id.coupon_center).performClick();
        // After coupon_center is tapped, the test waits until row 0 has no coupon_value view,
        // meaning the list shows its empty row.
        Backend.await(() -> coupon(list) == null);

        exchange(activity, "NOSUCH");
        // An unregistered code gives the invalid-code toast; GIFT20 leaving the server's map shows
        // that its exchange went through.
        Backend.await(() -> "兑换码无效或已使用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        exchange(activity, "GIFT20");
        Backend.await(() -> !server.api(UserApi.class).exchangeCodes.containsKey("GIFT20"));
        Reply page2 = new Reply();
        // The test expects this request's first coupon to be GIFT20's, which was exchanged after
        // the fifteen C codes.
        MKUserCenter.getCouponList(30, 15, 15, page2);
        assertEquals("满100减20", page2.<MKCouponResponse>await("success").getData().getCoupon_list().get(0).getName());
    }

    @Test
    public void couponsStayWhenLoadMoreFindsNoFurtherPage() throws Exception {
        // A full first page of 15 makes a pull-up ask for page 1; its empty reply keeps the 15 shown and ends the list.
        for (int i = 0; i < 15; i++) {
            server.api(UserApi.class).exchangeCodes.put("C" + i, new long[]{100, 0, 30});
            Reply reply = new Reply();
            MKUserCenter.exchangeCoupon("C" + i, reply);
            reply.await("success");
        }
        CouponManageActivity activity = open(CouponManageActivity.class, "/voucher-list.html");
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.coupon_list);
        final ListView list = pull.getRefreshableView();
        Backend.await(() -> rows(list).getCount() == 15);

        pullUp(pull);
        // The first pull-up shows a loading dialog, which must close before the count is read; the
        // 15 rows stay and row 0 is still a coupon.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(15, rows(list).getCount());
        assertTrue(coupon(list) != null);
        pullUp(pull);
        // A second pull-up, after the list has ended, only shows the no-more-data toast.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    /** Lays the list out tall enough that its last row shows, then drags it up past the load-more height. */
    static void pullUp(PullToRefreshListView pull) {
        // Measuring and laying out the list at 480 by 20000 px lets all 15 rows fit, so the last
        // row shows, as a pull-up needs.
        pull.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 480, 20000);
        long t = SystemClock.uptimeMillis();
        // The touch goes down at y 10000 and moves up 30 px on each of ten moves to 9700, a 300 px
        // drag with events 1 ms apart.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10000, 0));
        for (int i = 1; i <= 10; i++) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 10000 - 30 * i, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 100, 9700, 0));
    }

    /** The first coupon row, or null when the list shows its empty state. */
    private static View coupon(ListView list) {
        // Builds row 0 from the unwrapped adapter with no recycled view; a row without
        // coupon_value is treated as the empty-state row.
        View row = rows(list).getView(0, null, list);
        return row.findViewById(R.id.coupon_value) == null ? null : row;
    }

    private static void exchange(CouponManageActivity activity, String code) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        // The private pop field is read by reflection after the title bar's third child is tapped;
        // its content view holds the code input and the search button that submits the code.
        java.lang.reflect.Field field = CouponManageActivity.class.getDeclaredField("pop");
        field.setAccessible(true);
        View pop = ((PopupWindow) field.get(activity)).getContentView();
        ((EditText) pop.findViewById(R.id.searchPopInput)).setText(code);
        pop.findViewById(R.id.search).performClick();
    }
}
