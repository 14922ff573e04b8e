/*
 * Runs the after-sale screens against the ShopServer that setUp starts with a new user: return
 * with reason, amount and photo, refund only, parcel tracking and order comments. paidOrder places
 * an order through MKOrderCenter and marks it paid directly on the server's OrderApi. field reads
 * private state by reflection from activities and server APIs, and texts flattens the visible text
 * under a view for assertions. Each flow builds its screens in the order the app starts them,
 * feeding the intent one screen started into the next.
 */
package com.lorbefen.mall.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.order.MKOrderCenter;
import com.brilelia.lib.business.order.add.MKAddOrderResponse;
import com.brilelia.lib.business.order.comment.MKOrderComment;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.order.refund.MKOrderRefund;
import com.brilelia.lib.utils.CameraUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.utils.RefundPhotoHelper;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.CommentApi;
import com.lorbefen.stub.DeliveryApi;
import com.lorbefen.stub.OrderApi;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

    /**
     * Set again by setUp before each test.
     */
    private Application app;
    /**
     * Handle to the backend APIs (OrderApi, DeliveryApi, CommentApi) that tests use to arrange
     * data and inspect what the screens sent.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start(app);
        Reply.newUser(server);
    }

    /** A paid order of the skus, one each; returns its uid. */
    static String paidOrder(ShopServer server, String... skus) throws Exception {
        // The order carries one item per sku, each with quantity 1.
        MKOrder order = new MKOrder();
        order.setPayment_id(2);
        MKOrder.OrderItem[] items = new MKOrder.OrderItem[skus.length];
        for (int i = 0; i < skus.length; i++) {
            // OrderItem is an inner class, so each item has to be created through the order
            // instance.
            items[i] = order.new OrderItem();
            items[i].setSku_uid(skus[i]);
            items[i].setNumber(1);
        }
        order.setOrder_item_list(items);
        Reply reply = new Reply();
        MKOrderCenter.addOrder(order, reply);
        // await("success") waits for the reply's success callback, and its data carries the new
        // order's uid.
        String uid = reply.<MKAddOrderResponse>await("success").getData().getOrder_uid();
        // Payment is marked on the server side, so no payment screen is involved.
        server.api(OrderApi.class).pay(uid);
        return uid;
    }

    /**
     * Reads a private field by reflection; getDeclaredField only sees fields declared on the
     * object's own class, so an inherited field throws NoSuchFieldException.
     */
    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** Every text shown under the view. */
    static String texts(View view) {
        // A hidden view contributes nothing, and neither do any of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each TextView, including subclasses such as Button, contributes its text plus "|" and is
        // not searched further, so two visible TextViews "A" and "B" under one layout give "A|B|".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void returnAndRefundWithReasonAmountAndPhoto() throws Exception {
        // Two skus are ordered, but the refund below works on the first, sku 1011.
        String uid = paidOrder(server, "1011", "1021");
        server.api(DeliveryApi.class).ship(uid, "顺丰速运", "SF3001");
        final OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(app, OrderDetailActivity.class).putExtra("order_uid", uid)).setup().get();
        // The refund view is looked up again on every poll because it may not exist until the
        // order detail has loaded.
        Backend.await(() -> order.findViewById(R.id.refund) != null && order.findViewById(R.id.refund).getVisibility() == View.VISIBLE);
        order.findViewById(R.id.refund).performClick();
        Intent chosen = shadowOf(order).getNextStartedActivity();
        assertEquals(5900, chosen.getLongExtra("amount", 0));
        Activity choose = Robolectric.buildActivity(RefundServiceChooseActivity.class, chosen).setup().get();
        choose.findViewById(R.id.refundSalesReturn).performClick();
        Intent next = shadowOf(choose).getNextStartedActivity();
        // Choosing return-and-refund passes FLAG_REFUND_RECEIVE to the next screen and finishes
        // the chooser.
        assertEquals(RefundFragmentActivity.FLAG_REFUND_RECEIVE, next.getIntExtra("flag", 0));
        assertTrue(choose.isFinishing());
        final RefundFragmentActivity activity = Robolectric.buildActivity(RefundFragmentActivity.class, next).setup().get();

        // Committing before a reason is chosen is refused with a toast.
        activity.findViewById(R.id.commit).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        EditText amount = activity.findViewById(R.id.ed_amount);
        // Typing more than the item's amount is capped: 99 is replaced by 59.0.
        amount.setText("99");
        assertEquals("59.0", amount.getText().toString());
        amount.setText("19.99");

        // The reason dialog is created asynchronously, so clicking the reason row before the field
        // is set would have nothing to show.
        Backend.await(() -> field(activity, "dialog") != null);
        activity.findViewById(R.id.layout_reason).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        // Pressing next moves the wheel one step, and done confirms the reason shown.
        wheel.findViewById(R.id.next).performClick();
        wheel.findViewById(R.id.done).performClick();
        assertEquals("商品质量问题", ((TextView) activity.findViewById(R.id.tv_reason)).getText().toString());

        GridView photos = activity.findViewById(R.id.photos);
        // Cell 0 of the photo grid starts the camera for a result.
        photos.getAdapter().getView(0, null, photos).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        RefundPhotoHelper helper = (RefundPhotoHelper) field(activity, "helper");
        // Writes a JPEG to the file the helper expects the camera to fill, so the returned result
        // finds a real photo.
        try (FileOutputStream out = new FileOutputStream(helper.getRefundPhotoFile())) {
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // After the result, the grid holds two cells, the new photo among them.
        Backend.await(() -> photos.getAdapter().getCount() == 2);

        activity.findViewById(R.id.commit).performClick();
        Backend.await(activity::isFinishing);
        // Reads the OrderApi's private orders map, then that order's refunds map, which is keyed
        // by sku.
        Map<?, ?> refunds = (Map<?, ?>) field(((Map<?, ?>) field(server.api(OrderApi.class), "orders")).get(uid), "refunds");
        // The 19.99 typed in reaches the server as "1999", so amounts are sent in fen.
        assertEquals("1999", ((JsonObject) refunds.get("1011")).get("refund_amount").getAsString());
        // A second refund for the same sku, made directly through the library, is refused by the
        // server.
        MKOrderRefund again = new MKOrderRefund();
        again.setSku_uid("1011");
        again.setRefund_reason_id(2);
        again.setRefund_amount("100");
        Reply reply = new Reply();
        MKOrderCenter.refundOrder(uid, Collections.singletonList(again), reply);
        assertEquals("该商品已申请退款", reply.<MKBaseObject>await("fail").getMsg());
    }

    @Test
    public void refundOnlyAsksTheGoodsStateAndFixesTheAmountUntilReceived() throws Exception {
        // A plain Activity serves as the caller, so the intent that
        // RefundServiceChooseActivity.start sends can be read from its shadow.
        Activity order = Robolectric.buildActivity(Activity.class).setup().get();
        RefundServiceChooseActivity.start(order, paidOrder(server, "1011"), "1011", 5900, 0, 0);
        Activity choose = Robolectric.buildActivity(RefundServiceChooseActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        choose.findViewById(R.id.onlyRefund).performClick();
        RefundFragmentActivity activity = Robolectric.buildActivity(RefundFragmentActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
        // For refund only, the amount row stays hidden until the goods state is chosen.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_amount).getVisibility());

        activity.findViewById(R.id.layout_item_state).performClick();
        // The goods-state list is a ListPopupWindow kept in the private field popup of the
        // screen's first fragment.
        android.widget.ListPopupWindow states = (android.widget.ListPopupWindow) field(activity.getSupportFragmentManager().getFragments().get(0), "popup");
        // State 0 shows the full 59.0 in a field that cannot be edited, while state 1 enables the
        // field.
        states.performItemClick(0);
        EditText amount = activity.findViewById(R.id.ed_amount);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_amount).getVisibility());
        assertEquals("59.0", amount.getText().toString());
        assertFalse(amount.isEnabled());
        activity.findViewById(R.id.layout_item_state).performClick();
        states.performItemClick(1);
        assertTrue(amount.isEnabled());
    }

    @Test
    public void parcelsOfAnOrderOnePageEach() throws Exception {
        // No order T100 is placed; the delivery API accepts the uid directly, and only the first
        // of its two parcels gets a tracking entry.
        DeliveryApi delivery = server.api(DeliveryApi.class);
        JsonObject first = delivery.ship("T100", "顺丰速运", "SF1001");
        delivery.track(first, "已签收");
        delivery.ship("T100", "中通快递", "ZT2002");
        ExpressActivity activity = MyListsTest.open(ExpressActivity.class, "/express.html?order_uid=T100");
        final ViewPager pager = activity.findViewById(R.id.viewPager);
        Backend.await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pagerTitle).getVisibility());
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds page 0.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        // A page lists the carrier, the tracking number and a heading, then the tracking entries.
        assertTrue(texts(page.getView()).startsWith("顺丰速运|SF1001|物流跟踪|已签收|"));

        // T200 has no parcels, so its pager still gets an adapter but the title strip is hidden
        // and the page shows the empty message.
        ExpressActivity none = MyListsTest.open(ExpressActivity.class, "/express.html?order_uid=T200");
        final ViewPager empty = none.findViewById(R.id.viewPager);
        Backend.await(() -> empty.getAdapter() != null);
        assertEquals(View.GONE, none.findViewById(R.id.pagerTitle).getVisibility());
        assertTrue(texts(none.getSupportFragmentManager().getFragments().get(0).getView()).contains("没有相关的物流信息哦~"));
    }

    @Test
    public void orderCommentedWithGradeTextAndPhoto() throws Exception {
        String uid = paidOrder(server, "1011", "1021");
        OrderCommentActivity activity = MyListsTest.open(OrderCommentActivity.class, "/comment-add.html?order_uid=" + uid);
        final ListView list = activity.findViewById(R.id.list);
        // The order's two items load asynchronously into the list.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        // Only item 0 gets a grade, text and photo, and the asserts below show these settings
        // reach that item's comment.
        View row = list.getAdapter().getView(0, null, list);
        ((RadioButton) row.findViewById(R.id.commentGradeBad)).setChecked(true);
        ((EditText) row.findViewById(R.id.commentContent)).setText("杯盖漏水");
        row.findViewById(R.id.addPhoto).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The photo is written where CameraUtil.fileUri points, which is the file the camera was
        // asked to fill.
        try (FileOutputStream out = new FileOutputStream(CameraUtil.fileUri.getPath())) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        activity.findViewById(R.id.commit).performClick();
        Backend.await(activity::isFinishing);
        Map<String, JsonObject> comments = server.api(CommentApi.class).comments(uid);
        assertEquals(2, comments.size());
        assertEquals(MKOrderComment.SCORE_BAD, comments.get("1011").get("score").getAsInt());
        assertEquals("杯盖漏水", comments.get("1011").get("content").getAsString());
        assertEquals(1, comments.get("1011").getAsJsonArray("image_list").size());
        // The untouched second item is stored with SCORE_GOOD, so that grade is what an item gets
        // when left as it is.
        assertEquals(MKOrderComment.SCORE_GOOD, comments.get("1021").get("score").getAsInt());
        Reply again = new Reply();
        // Commenting on an already commented item is refused by the server.
        MKOrderCenter.commentOrder(uid, Collections.singletonList(new MKOrderComment("1021", null, null, 0)), again);
        assertEquals("该商品已评价", again.<MKBaseObject>await("fail").getMsg());
    }
}
