/*
 * Runs checkout of two cart items through CartOrderActivity2 against the ShopServer, covering the
 * payment channels, delivery modes, coupons, balance, points and adding an address on the spot.
 * setUp starts the server with a new user, restocks skus 1011 and 1012, and puts one of each in
 * the cart. checkout loads the cart into the intent the cart tab sends and waits for the total to
 * appear, and next polls for the screen the activity starts. A child screen's answer is handed
 * back by calling receiveResult with the intent that started it.
 */
package com.lorbefen.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brilelia.lib.business.consignee.MKConsignee;
import com.brilelia.lib.business.consignee.MKConsigneeCenter;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.shop.MKStore;
import com.brilelia.lib.business.trade.MKCartCenter;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.business.trade.cart.MKCartResponse;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.business.user.wealth.MKWealthResponse;
import com.brilelia.uikit.component.refresh.PullToRefreshListView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.wxapi.WXPayEntryActivity;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.ItemApi;
import com.lorbefen.stub.OrderApi;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopServer;
import com.lorbefen.stub.StoreApi;
import com.lorbefen.stub.UserApi;
import com.unionpay.uppay.PayActivity;

import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.data.param.TransApplyParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout of two items from the cart, as the cart tab opens it, against the backend stand-in:
 * settlement, the order, and each payment channel answering unpaid unless the test says paid.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private ShopServer server;
    /**
     * The new user's mobile, which keys setBalance and setPoints for that user.
     */
    private String mobile;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(RuntimeEnvironment.getApplication());
        mobile = Reply.newUser(server);
        for (String sku : new String[]{"1011", "1012"}) {
            // The stand-in's catalog lives as long as the JVM: its keeper restocks.
            server.api(ItemApi.class).sku(sku).stock = 10;
            Reply add = new Reply();
            // Each sku is added once and awaited, so the cart holds exactly one of each before any
            // test runs.
            MKItemCenter.addCart(sku, 1, null, add);
            add.await("success");
        }
    }

    /**
     * Adds a Beijing address through the library and waits for success; tests that skip this one
     * either expect a refusal or add the address on screen.
     */
    static void addAddress() throws Exception {
        MKConsignee consignee = new MKConsignee();
        consignee.setConsignee("张三");
        consignee.setMobile("13900000000");
        consignee.setProvince("北京市");
        consignee.setCity("北京市");
        consignee.setArea("东城区");
        consignee.setAddress("东华门大街1号");
        Reply reply = new Reply();
        MKConsigneeCenter.addConsignee(consignee, reply);
        reply.await("success");
    }

    /** Opens checkout with the cart's items, as the cart tab does, and waits for its settlement. */
    static CartOrderActivity2 checkout() throws Exception {
        Reply cart = new Reply();
        MKCartCenter.getCartList(cart);
        // The items are copied into an ArrayList, which putExtra accepts as a Serializable.
        ArrayList<MKCartItem> items = new ArrayList<MKCartItem>(cart.<MKCartResponse>await("success").getData().getCart_item_list());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartOrderActivity2.class)
                .putExtra("cart_items", items).putExtra("source_type", 1).putExtra("SELLER_ID", 1L);
        final CartOrderActivity2 activity = Robolectric.buildActivity(CartOrderActivity2.class, intent).setup().get();
        // Settlement arrives asynchronously, and a non-empty total shows it has arrived.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.sum_pay_value)).getText().length() > 0;
            }
        });
        return activity;
    }

    /** Waits for the screen the activity starts next. */
    static Intent next(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowActivity shadow = shadowOf(activity);
                started[0] = started[0] != null ? started[0] : shadow.getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void orderOfTwoItemsIsPlacedAndUnpaidAlipayLeadsToItsDetail() throws Exception {
        addAddress();
        CartOrderActivity2 activity = checkout();
        // 59 + 69 yuan, 10 off from 100, postage free from 99.
        assertEquals("需付：￥118.00", ((TextView) activity.findViewById(R.id.sum_pay_value)).getText().toString());

        activity.findViewById(R.id.cart_order_go_pay).performClick();
        // An unpaid Alipay answer still places the order, opens its detail, and leaves the order
        // UNPAID on the server.
        Intent detail = next(activity);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        String orderUid = detail.getStringExtra("order_uid");
        assertEquals(OrderApi.UNPAID, server.api(OrderApi.class).status(orderUid));
    }

    @Test
    public void alipayAnsweringPaidLeadsToPaySuccess() throws Exception {
        addAddress();
        CartOrderActivity2 activity = checkout();
        // PayTask answers unpaid unless told otherwise, and this makes its next answer paid.
        PayTask.answerNextPaid();
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        Intent success = next(activity);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The sum is passed in fen: 118.00 yuan becomes "11800".
        assertEquals("11800", success.getStringExtra("sum_money"));
    }

    @Test
    public void orderWithoutAnAddressIsRefused() throws Exception {
        CartOrderActivity2 activity = checkout();
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        assertEquals("配送方式为快递配送，但地址不存在", ShadowToast.getTextOfLatestToast());
        // The refusal happens before anything is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void weChatPayIsRefusedWithoutWeChatAndAnswersThroughItsEntryScreen() throws Exception {
        addAddress();
        CartOrderActivity2 activity = checkout();
        activity.findViewById(R.id.weixin_layout).performClick();
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Installing a package named com.tencent.mm in the shadow package manager makes the WeChat
        // check pass on the second try.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        Intent answer = next(activity);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The entry screen sends on to the order detail, and the order stays unpaid.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        Intent detail = shadowOf(entry).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(OrderApi.UNPAID, server.api(OrderApi.class).status(detail.getStringExtra("order_uid")));
    }

    @Test
    public void unionPayAnswersCancelledToTheCheckout() throws Exception {
        addAddress();
        CartOrderActivity2 activity = checkout();
        activity.findViewById(R.id.union_pay_layout).performClick();
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        Intent cashier = next(activity);
        assertEquals(PayActivity.class.getName(), cashier.getComponent().getClassName());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, cashier).setup().get();
        // The pay activity's result code and intent are handed back to checkout, which then opens
        // the order detail.
        shadowOf(activity).receiveResult(cashier, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storePickedFromTheSellersStoresIsWhereTheOrderGoes() throws Exception {
        CartOrderActivity2 activity = checkout();
        // Pick-up without a chosen store is refused with a toast.
        activity.findViewById(R.id.mode_pick_up).performClick();
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        assertEquals("配送方式为门店自提，请选择自提门店", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.pick_up_store).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class, pick).setup().get();
        final ListView list = ((PullToRefreshListView) stores.findViewById(R.id.listView)).getRefreshableView();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than 3 rows are needed so that position 2 exists and is a store row.
                return list.getCount() > 3;
            }
        });
        // Row 0 is the pull-to-refresh header; every listed store offers pick-up.
        list.performItemClick(null, 2, 2);
        MKStore store = (MKStore) shadowOf(stores).getResultIntent().getSerializableExtra(StoreListActivity.KEY_RESULT_STORE);
        assertEquals("支持门店自提", store.getService_desc());
        // Handing the store list's result back sets the pick-up store at checkout.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(stores).getResultIntent());

        activity.findViewById(R.id.cart_order_go_pay).performClick();
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next(activity)).setup().get();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) detail.findViewById(R.id.sellerShopName);
                return name != null && name.getText().length() > 0;
            }
        });
        // The placed order's detail names the store that was picked.
        assertEquals(store.getStore_name(), ((TextView) detail.findViewById(R.id.sellerShopName)).getText().toString());
    }

    @Test
    public void couponExchangedAtCheckoutLowersWhatTheOrderCosts() throws Exception {
        addAddress();
        final CartOrderActivity2 activity = checkout();
        activity.findViewById(R.id.coupon_center).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, pick).setup().get();
        // An unknown code is tried first, and the wait is for its refusal toast.
        exchange(coupons, "NOSUCH");
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // NEW10 yields one coupon to pick, and picking it sets the result intent that goes back to
        // checkout.
        exchange(coupons, "NEW10");
        final ListView list = (ListView) coupons.findViewById(R.id.coupon_list);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // The coupon takes 10 yuan off: 118.00 becomes 108.00.
        assertEquals("需付：￥108.00", ((TextView) activity.findViewById(R.id.sum_pay_value)).getText().toString());

        activity.findViewById(R.id.cart_order_go_pay).performClick();
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next(activity)).setup().get();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "实付款：￥108.00".equals(((TextView) detail.findViewById(R.id.amount)).getText().toString());
            }
        });
    }

    /** Enters a code in the exchange pop-up that the title's right button opens. */
    private static void exchange(CouponActivity coupons, String code) {
        ((ViewGroup) coupons.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.searchPopInput)).setText(code);
        pop.findViewById(R.id.search).performClick();
    }

    @Test
    public void balanceCoveringTheOrderNeedsNoPayment() throws Exception {
        addAddress();
        server.api(UserApi.class).setBalance(mobile, 20000);
        CartOrderActivity2 activity = checkout();
        ((EditText) activity.findViewById(R.id.balance_input)).setText("200");
        assertEquals("需付：￥0.00", ((TextView) activity.findViewById(R.id.sum_pay_value)).getText().toString());
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        Intent success = next(activity);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // With nothing left to pay, no channel is used and pay_type is "无".
        assertEquals("无", success.getStringExtra("pay_type"));
    }

    @Test
    public void pointsUsedLowerWhatTheOrderCosts() throws Exception {
        addAddress();
        server.api(UserApi.class).setPoints(mobile, 3000);
        CartOrderActivity2 activity = checkout();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.point_layout).getVisibility());
        assertEquals("积分：可用3000", ((TextView) activity.findViewById(R.id.point_hint)).getText().toString());
        // 2000 points at 0.1 fen each.
        ((EditText) activity.findViewById(R.id.point_input)).setText("2000");
        // 2000 points × 0.1 fen is 200 fen, or 2 yuan, so 118.00 becomes 116.00.
        assertEquals("需付：￥116.00", ((TextView) activity.findViewById(R.id.sum_pay_value)).getText().toString());
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next(activity)).setup().get();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "实付款：￥116.00".equals(((TextView) detail.findViewById(R.id.amount)).getText().toString());
            }
        });
    }

    @Test
    public void pointsBeyondWhatIsDueOnlyTakeWhatCoversTheOrder() throws Exception {
        // More points entered than the order costs: only what covers the 118 yuan goes into the order.
        addAddress();
        server.api(UserApi.class).setPoints(mobile, 200000);
        CartOrderActivity2 activity = checkout();
        ((EditText) activity.findViewById(R.id.point_input)).setText("200000");
        // The total bottoms out at 0.00 instead of going negative.
        assertEquals("需付：￥0.00", ((TextView) activity.findViewById(R.id.sum_pay_value)).getText().toString());
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        Intent success = next(activity);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("无", success.getStringExtra("pay_type"));
        Reply wealth = new Reply();
        MKUserCenter.getMyWealth(2, wealth);
        // Only 118 yuan is taken, which is 11800 fen or 118000 points at 0.1 fen each, so 200000 −
        // 118000 = 82000 points remain.
        assertEquals(82000, wealth.<MKWealthResponse>await("success").getData().getWealth_account_list()[0].getAmount());
    }

    @Test
    public void sumpayPluginAnsweringCancelledLeadsToTheOrderDetail() throws Exception {
        addAddress();
        CartOrderActivity2 activity = checkout();
        activity.findViewById(R.id.sumpay_layout).performClick();
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        Intent plugin = next(activity);
        assertEquals(SumpayPaymentActivity.class.getName(), plugin.getComponent().getClassName());
        // The order comes signed with the shop's merchant key, which the stand-in hands out.
        TransApplyParam order = (TransApplyParam) plugin.getSerializableExtra("sumpayPaymentOrderInfo");
        // The plugin's order amount is in yuan with two decimals.
        assertEquals("118.00", order.getOrder_amt());
        assertNotNull(order.getSign());
        // The plugin's result code comes back with no data, and checkout then opens the order
        // detail.
        shadowOf(activity).receiveResult(plugin, 34953, null);
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addressAddedFromCheckoutIsTheOneTheOrderGoesTo() throws Exception {
        CartOrderActivity2 activity = checkout();
        // With no address saved, checkout offers null_address, which opens the edit screen.
        activity.findViewById(R.id.null_address).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        AddressEditActivity2 edit = Robolectric.buildActivity(AddressEditActivity2.class, add).setup().get();
        ((EditText) edit.findViewById(R.id.consignee_name)).setText("钱七");
        ((EditText) edit.findViewById(R.id.consignee_mobile)).setText("13800000007");
        ((EditText) edit.findViewById(R.id.consignee_address)).setText("西湖路1号");
        edit.findViewById(R.id.button_save).performClick();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // The edit screen's result carries the new address back, and checkout shows it as name,
        // two spaces, then mobile.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("钱七  13800000007", ((TextView) activity.findViewById(R.id.default_cart_contact)).getText().toString());
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        assertEquals(OrderDetailActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void storeDeliveryGoesFromTheStoreNearestTheAddress() throws Exception {
        addAddress();
        final CartOrderActivity2 activity = checkout();
        // After the delivery mode changes, the serving store's name fills in asynchronously.
        activity.findViewById(R.id.mode_store_delivery).performClick();
        final TextView[] store = new TextView[1];
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                store[0] = (TextView) activity.findViewById(R.id.sellerShopName);
                return store[0] != null && store[0].getText().length() > 0;
            }
        });
        activity.findViewById(R.id.cart_order_go_pay).performClick();
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next(activity)).setup().get();
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = (TextView) detail.findViewById(R.id.sellerShopName);
                return name != null && name.getText().length() > 0;
            }
        });
        // The order detail names the same store that checkout showed.
        assertEquals(store[0].getText().toString(), ((TextView) detail.findViewById(R.id.sellerShopName)).getText().toString());
    }

    @Test
    public void storesOfASellerComePageByPage() throws Exception {
        for (int i = 0; i < 25; i++) {
            // 25 stores are opened for seller 7, all at the same coordinates.
            server.api(StoreApi.class).open(7, "滨江店" + i, 120.2, 30.2, true);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreListActivity.class).putExtra(StoreListActivity.KEY_SELLER_ID, 7L);
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class, intent).setup().get();
        final PullToRefreshListView list = (PullToRefreshListView) stores.findViewById(R.id.listView);
        final Callable<Integer> count = new Callable<Integer>() {
            @Override
            public Integer call() {
                // Header and footer of the pull-to-refresh list aside.
                return list.getRefreshableView().getCount() - 2;
            }
        };
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The first page holds 20 stores.
                return count.call() == 20;
            }
        });
        // Tall enough that the last row shows, so pulling up asks for the next page.
        MyListsTest.pullUp(list);
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Pulling up loads the remaining 5, for 20 + 5 = 25 in all.
                return count.call() == 25;
            }
        });
    }
}
