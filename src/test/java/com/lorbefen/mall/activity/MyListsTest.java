package com.lorbefen.mall.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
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

    private Application app;
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start(app);
        Reply.newUser(server);
    }

    /** The screen a URL leads to through Nav, started. */
    static <T extends Activity> T open(Class<T> type, String path) {
        Application app = RuntimeEnvironment.getApplication();
        Nav.from(app).toUri("http://127.0.0.1" + path);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen's own adapter in a pull-to-refresh list (which adds a header and a footer row). */
    static ListAdapter rows(ListView list) {
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void couponsByStatusAndACodeExchanged() throws Exception {
        server.api(UserApi.class).exchangeCodes.put("GIFT20", new long[]{2000, 10000, 30});
        final CouponManageActivity activity = open(CouponManageActivity.class, "/voucher-list.html");
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.coupon_list)).getRefreshableView();

        exchange(activity, "NOSUCH");
        Backend.await(() -> "兑换码无效或已使用".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        exchange(activity, "GIFT20");
        Backend.await(() -> coupon(list) != null);
        assertEquals("满100减20", ((TextView) coupon(list).findViewById(R.id.coupon_condition)).getText().toString());

        activity.findViewById(R.id.coupon_center).performClick();
        Backend.await(() -> coupon(list) == null);
    }

    /** The first coupon row, or null when the list shows its empty state. */
    private static View coupon(ListView list) {
        View row = rows(list).getView(0, null, list);
        return row.findViewById(R.id.coupon_value) == null ? null : row;
    }

    private static void exchange(CouponManageActivity activity, String code) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.titleBar)).getChildAt(2).performClick();
        java.lang.reflect.Field field = CouponManageActivity.class.getDeclaredField("pop");
        field.setAccessible(true);
        View pop = ((PopupWindow) field.get(activity)).getContentView();
        ((EditText) pop.findViewById(R.id.searchPopInput)).setText(code);
        pop.findViewById(R.id.search).performClick();
    }
}
