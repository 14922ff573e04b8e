/*
 * Drives the order payment screens against the ShopServer that Backend.start returns. setUp
 * registers a user and places a two-item order on that server, and each test then opens the pay
 * center, the order detail or the success screen on that order. Tests steer a channel's answer
 * with answerNextPaid on PayActivity or WXAPIFactory, or mark the order paid on the server
 * directly. They then read the next started intent and the server's order status. The orderUid
 * from setUp is the only link between the screens under test and the server state the tests check.
 */
package com.lorbefen.mall.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brilelia.lib.business.order.MKOrderCenter;
import com.brilelia.lib.business.order.add.MKAddOrderResponse;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.listeners.DefaultNativePayCallback;
import com.lorbefen.mall.listeners.DepositNativePayCallback;
import com.lorbefen.mall.nav.Nav;
import com.lorbefen.mall.nav.WebActivity;
import com.lorbefen.mall.wxapi.WXPayEntryActivity;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.ItemApi;
import com.lorbefen.stub.OrderApi;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopServer;
import com.lorbefen.stub.UserApi;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.lorbefen.mall.activity.CheckoutTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order that exists: the pay center (from the app, or from a page by URL), the unpaid
 * order's detail, and the success screen. Channels answer unpaid unless the test says paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Server every test here talks to; its api handles set stock, balance and order status.
     */
    private ShopServer server;
    /**
     * Phone number of the user Reply.newUser registered; the balance test credits this user.
     */
    private String mobile;
    /**
     * Uid of the order setUp placed; every test pays, opens or checks this one order.
     */
    private String orderUid;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(RuntimeEnvironment.getApplication());
        mobile = Reply.newUser(server);
        MKOrder order = new MKOrder();
        // OrderItem is an inner class of MKOrder, so each item is created through the order
        // instance.
        MKOrder.OrderItem[] items = {order.new OrderItem(), order.new OrderItem()};
        for (int i = 0; i < 2; i++) {
            // Stock is set before the order is added, so the server holds both skus, "101" + 1 =
            // 1011 and 1012, before the order names them.
            server.api(ItemApi.class).sku("101" + (i + 1)).stock = 10;
            items[i].setSku_uid("101" + (i + 1));
            items[i].setNumber(1);
        }
        order.setOrder_item_list(items);
        Reply reply = new Reply();
        MKOrderCenter.addOrder(order, reply);
        // The uid is read from the reply awaited under "success", so later tests can count on it
        // naming an order that was placed and is still unpaid.
        orderUid = reply.<MKAddOrderResponse>await("success").getData().getOrder_uid();
    }

    @Test
    public void payCenterPaysWithTheBalanceAndShowsSuccess() throws Exception {
        // The balance is set above the 11800 pay amount, so the balance channel can cover the
        // order.
        server.api(UserApi.class).setBalance(mobile, 20000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingPayCenterActivity.class)
                .putExtra("order_uid", orderUid).putExtra("pay_amount", 11800L)
                .putExtra("payCallback", new DefaultNativePayCallback());
        final MarketingPayCenterActivity center = Robolectric.buildActivity(MarketingPayCenterActivity.class, intent).setup().get();
        // Waits until the balance row is visible, so the click below hits a row that is shown
        // rather than one the center has not revealed yet.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return center.findViewById(R.id.balance_layout).getVisibility() == View.VISIBLE;
            }
        });
        center.findViewById(R.id.balance_layout).performClick();
        Intent success = next(center);
        assertEquals(PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("余额支付", success.getStringExtra("pay_type"));
        // Checks the server side too: the balance payment must change the order's stored status,
        // not just the screen.
        assertEquals(OrderApi.PAID, server.api(OrderApi.class).status(orderUid));
    }

    @Test
    public void payCenterOpenedByAPageLeadsToItsFailPageWhenUnpaid() throws Exception {
        Nav.from(RuntimeEnvironment.getApplication()).toUri("http://127.0.0.1/pay-center.html?order_uid=" + orderUid
                + "&pay_amount=11800&success_url=http%3A%2F%2F127.0.0.1%2Fok.html&fail_url=http%3A%2F%2F127.0.0.1%2Ffail.html");
        // Nav only starts an intent, so the test builds the pay center from that intent itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MarketingPayCenterActivity center = Robolectric.buildActivity(MarketingPayCenterActivity.class, intent).setup().get();
        // pay_amount=11800 from the link is shown as 11800 / 100 with two decimals, that is
        // 118.00.
        assertEquals("118.00", ((TextView) center.findViewById(R.id.payAmount)).getText().toString());
        // Alipay answers unpaid here, so the center takes the fail branch and hands off to the
        // fail page.
        center.findViewById(R.id.alipay_layout).performClick();
        Intent page = next(center);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/fail.html", page.getStringExtra(WebActivity.KEY_URL));
        // Having handed off, the center finishes, and the server still holds the order unpaid.
        assertTrue(center.isFinishing());
        assertEquals(OrderApi.UNPAID, server.api(OrderApi.class).status(orderUid));
    }

    @Test
    public void payCenterOpensFromALinkWithoutReturnPages() throws Exception {
        // A link to the pay center that names no success_url or fail_url still opens it with the amount.
        Nav.from(RuntimeEnvironment.getApplication()).toUri("http://127.0.0.1/pay-center.html?order_uid=" + orderUid + "&pay_amount=11800");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MarketingPayCenterActivity.class.getName(), intent.getComponent().getClassName());
        MarketingPayCenterActivity center = Robolectric.buildActivity(MarketingPayCenterActivity.class, intent).setup().get();
        // The same 118.00 appears as for the link with return pages, so the amount does not depend
        // on them.
        assertEquals("118.00", ((TextView) center.findViewById(R.id.payAmount)).getText().toString());
    }

    @Test
    public void payCenterSaysSoWhenTheServerRefusesTheChannel() throws Exception {
        // The server refusing the channel of an order already paid takes the loading dialog down and shows its message.
        server.api(OrderApi.class).pay(orderUid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingPayCenterActivity.class)
                .putExtra("order_uid", orderUid).putExtra("pay_amount", 11800L)
                .putExtra("payCallback", new DefaultNativePayCallback());
        MarketingPayCenterActivity center = Robolectric.buildActivity(MarketingPayCenterActivity.class, intent).setup().get();
        center.findViewById(R.id.alipay_layout).performClick();
        // The loading dialog is checked right after the click and before the test waits for the
        // server's answer, so the later check shows that the refusal takes it down.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 订单已支付 is the refusal message; once the toast shows it, the answer has been handled.
        Backend.await(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unpaidOrderDetailShowsItsItemsAndPaysFromThere() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_uid", orderUid);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits for the pay button, which the paid layout lacks, so its presence marks the unpaid
        // detail as loaded.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.go_to_pay) != null;
            }
        });
        // 待付款 is the unpaid status, and 118.00 is the order total shown in the detail.
        assertEquals("待付款", ((TextView) detail.findViewById(R.id.order_status)).getText().toString());
        assertEquals("118.00", ((TextView) detail.findViewById(R.id.pay_type_price)).getText().toString());
        // findViewById returns the first view with this id, so only one item's name is checked.
        assertEquals("保温杯", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        // No channel is told to answer paid, so paying leads back to an order detail and the
        // server keeps the order unpaid.
        detail.findViewById(R.id.go_to_pay).performClick();
        Intent again = next(detail);
        assertEquals(OrderDetailActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(OrderApi.UNPAID, server.api(OrderApi.class).status(orderUid));
    }

    @Test
    public void unionPayFromTheOrderDetailAnsweringPaidLeadsToPaySuccessAndAPaidOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_uid", orderUid);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Backend.await(() -> detail.findViewById(R.id.go_to_pay) != null);
        // UnionPay is chosen before the pay button, so go_to_pay uses that channel.
        detail.findViewById(R.id.union_pay_layout).performClick();
        // Arms the next PayActivity to answer paid; this must happen before that activity is built
        // below.
        PayActivity.answerNextPaid();
        detail.findViewById(R.id.go_to_pay).performClick();
        Intent cashier = next(detail);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, cashier).setup().get();
        // Robolectric does not feed results back on its own, so the cashier's result code and
        // intent are handed to the detail as its activity result.
        shadowOf(detail).receiveResult(cashier, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        Intent success = shadowOf(detail).getNextStartedActivity();
        assertEquals("银联支付", success.getStringExtra("pay_type"));
        // sum_money travels as the string 11800, the same amount the pay center shows as 118.00.
        assertEquals("11800", success.getStringExtra("sum_money"));
        PaySuccessActivity shown = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        // The success screen's order button opens the order detail again, which must reach 待发货 now
        // that the server has the order paid.
        shown.findViewById(R.id.pay_success_order).performClick();
        final OrderDetailActivity paid = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(shown).getNextStartedActivity()).setup().get();
        Backend.await(() -> "待发货".equals(((TextView) paid.findViewById(R.id.order_status)).getText().toString()));
    }

    @Test
    public void paySuccessShowsTheOrderAndAsksCrossBorderBuyersToVerify() throws Exception {
        // BIZ_INFO is stored with higo_mark 1 before the screen is built, so the screen sees it
        // when it decides whether to show the verify prompt awaited below.
        MKStorage.setStringValue(MKNetworkWrap.BIZ_INFO, "{\"higo_mark\":1}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class)
                .putExtra("order_uid", orderUid).putExtra("sum_money", "11800").putExtra("pay_type", "支付宝支付");
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        // sum_money 11800 is shown as 11800 / 100 with two decimals, inside the screen's label.
        assertEquals("付款金额：￥118.00元", ((TextView) success.findViewById(R.id.pay_money)).getText().toString());
        // The prompt can come up after setup, so the test waits until a dialog is showing.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Confirming the prompt starts the verification screen.
        assertEquals("com.lorbefen.mall.activity.VerifyActivity", shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void depositPaidByWeChatAnswersThePayCenterThroughTheEventBus() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingPayCenterActivity.class)
                .putExtra("order_uid", orderUid).putExtra("pay_amount", 11800L)
                .putExtra("payCallback", new DepositNativePayCallback());
        MarketingPayCenterActivity center = Robolectric.buildActivity(MarketingPayCenterActivity.class, intent).setup().get();
        // WeChat is armed before the click, so the WeChat payment the click starts answers paid.
        WXAPIFactory.answerNextPaid();
        center.findViewById(R.id.weixin_layout).performClick();
        // The WeChat answer arrives as a started WXPayEntryActivity intent.
        Intent answer = next(center);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Building the entry activity is the only step between the answer and the asserts, so the
        // center's finishing with RESULT_OK must come from that activity's setup reaching the
        // center under the deposit callback.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(center.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());
    }

    @Test
    public void paidOrderDetailLeadsItsItemsToRefund() throws Exception {
        // The channel's notice that the order was paid.
        server.api(OrderApi.class).pay(orderUid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_uid", orderUid);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits for 待发货, the paid status, rather than for the pay button, which this layout lacks.
        Backend.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "待发货".equals(((TextView) detail.findViewById(R.id.order_status)).getText().toString());
            }
        });
        // A paid order offers no pay button; the refund entry takes its place.
        assertEquals(null, detail.findViewById(R.id.go_to_pay));
        detail.findViewById(R.id.refund).performClick();
        Intent refund = shadowOf(detail).getNextStartedActivity();
        assertEquals(RefundFragmentActivity.class.getName(), refund.getComponent().getClassName());
    }

    @Test
    public void sumpayPluginAnsweringPaidOrCancelledAnswersThePayCenter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketingPayCenterActivity.class)
                .putExtra("order_uid", orderUid).putExtra("pay_amount", 11800L)
                .putExtra("payCallback", new DefaultNativePayCallback());
        MarketingPayCenterActivity center = Robolectric.buildActivity(MarketingPayCenterActivity.class, intent).setup().get();
        // Feeds the center results under request code 37753 directly; no plugin is started, so
        // only the center's result handling is covered.
        shadowOf(center).callOnActivityResult(37753, 34953, null);
        // Result code 34953 leads to the order detail.
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        shadowOf(center).callOnActivityResult(37753, 34952, null);
        // Result code 34952 leads to the success screen; both results go to the same center and
        // are each read as its next started intent.
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }
}
