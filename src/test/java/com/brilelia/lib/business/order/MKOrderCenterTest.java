/*
 * Tests MKOrderCenter order creation, payment requests, balance payment and refunds against a stub
 * backend. setUp creates a user, keeps the mobile for balance changes, and sets sku 1011's stock
 * to 10 so stock checks start from a known value. The order, payment and refund helpers return
 * their Reply un-awaited, and the tests alternate client calls with direct server-side actions
 * such as marking an order paid. Amounts are in cents: one unit of 1011 is 5900 and postage 1000.
 */
package com.brilelia.lib.business.order;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.order.add.MKAddOrderResponse;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.order.pay.MKPaymentResponse;
import com.brilelia.lib.business.order.refund.MKGetOrderRefundReasonListResponse;
import com.brilelia.lib.business.order.refund.MKOrderRefund;
import com.brilelia.lib.business.order.refund.MKOrderRefundReason;
import com.brilelia.lib.business.trade.MKCartCenter;
import com.brilelia.lib.business.trade.cart.MKCartResponse;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.business.user.wealth.MKWealthResponse;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.ItemApi;
import com.lorbefen.stub.OrderApi;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopServer;
import com.lorbefen.stub.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MKOrderCenterTest {

    private ShopServer server;
    /**
     * Identifies the user created in setUp; the balance test uses it to set that user's balance on
     * the server.
     */
    private String mobile;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(RuntimeEnvironment.getApplication());
        mobile = Reply.newUser(server);
        server.api(ItemApi.class).sku("1011").stock = 10;
    }

    @Test
    public void orderFromTheCartGetsPaymentParamsAndStaysUnpaid() throws Exception {
        Reply add = new Reply();
        MKItemCenter.addCart("1011", 1, null, add);
        add.await("success");
        // Stock is read after adding to the cart, so the check below isolates what placing the
        // order takes.
        int stock = server.api(ItemApi.class).sku("1011").stock;

        MKAddOrderResponse.AddOrder created = order("1011", 1).<MKAddOrderResponse>await("success").getData();
        String uid = created.getOrder_uid();
        assertEquals("10", created.getOrder_status());
        assertEquals(stock - 1, server.api(ItemApi.class).sku("1011").stock);
        Reply cart = new Reply();
        MKCartCenter.getCartList(cart);
        // Ordering the item clears it from the cart.
        assertTrue(cart.<MKCartResponse>await("success").getData().getCart_item_list().isEmpty());

        // 59 yuan is under the 99 for free postage: 10 postage.
        MKPaymentResponse.MKPayment payment = payment(uid, "2").<MKPaymentResponse>await("success").getData();
        // 5900 item plus 1000 postage gives 6900.
        assertEquals(6900, payment.getPay_amount());
        assertEquals("Sign=WXPay", payment.getParams().getmPackage());
        assertTrue(payment.getParams().getPrepayid().contains(uid));
        // Requesting payment parameters does not change the order: it stays unpaid.
        assertEquals(OrderApi.UNPAID, server.api(OrderApi.class).status(uid));
        // While unpaid, payment may be requested again with another type.
        payment(uid, "1").await("success");

        server.api(OrderApi.class).pay(uid);
        // Once the server marks the order paid, further payment requests are refused.
        assertEquals("订单已支付", payment(uid, "1").<MKBaseObject>await("fail").getMsg());
    }

    @Test
    public void balancePaysAtOnceWhenItCovers() throws Exception {
        String uid = order("1011", 1).<MKAddOrderResponse>await("success").getData().getOrder_uid();
        // Type 9 pays from balance, and with no balance it is refused.
        assertEquals("余额不足", payment(uid, "9").<MKBaseObject>await("fail").getMsg());
        server.api(UserApi.class).setBalance(mobile, 10000);
        assertEquals(6900, payment(uid, "9").<MKPaymentResponse>await("success").getData().getPay_amount());
        // With enough balance the order becomes paid at once, without a separate confirmation
        // step.
        assertEquals(OrderApi.PAID, server.api(OrderApi.class).status(uid));

        Reply wealth = new Reply();
        MKUserCenter.getMyWealth(1, wealth);
        // 10000 balance minus the 6900 payment leaves 3100 in the first wealth account.
        assertEquals(3100, wealth.<MKWealthResponse>await("success").getData().getWealth_account_list()[0].getAmount());
        Reply update = new Reply();
        MKOrderCenter.updatePayment(uid, "1", update);
        // Changing the payment type of a paid order is refused.
        update.await("fail");
    }

    @Test
    public void refundIsAskedWithAReasonWithinTheAmountPaid() throws Exception {
        String uid = order("1011", 1).<MKAddOrderResponse>await("success").getData().getOrder_uid();
        Reply reasons = new Reply();
        MKOrderCenter.getOrderRefundReasonList(reasons);
        List<MKOrderRefundReason> list = reasons.<MKGetOrderRefundReasonListResponse>await("success").getData().getRefund_reason_list();
        // A reason's toString returns its text, presumably so it can be shown directly in a list.
        assertEquals(list.get(1).getRefund_reason(), list.get(1).toString());

        MKOrderRefund refund = new MKOrderRefund();
        refund.setSku_uid("1011");
        refund.setRefund_reason_id(list.get(1).getRefund_reason_id());
        refund.setRefund_amount("5900");
        // Refund before payment is refused.
        assertEquals("订单未支付，无法退款", refund(uid, refund).<MKBaseObject>await("fail").getMsg());
        server.api(OrderApi.class).pay(uid);
        refund.setRefund_amount("5901");
        // 5901 is one cent over the item's 5900, so the cap is the item price, not the 6900 order
        // total with postage.
        assertEquals("退款金额超出可退金额", refund(uid, refund).<MKBaseObject>await("fail").getMsg());
        refund.setRefund_amount("5900");
        refund(uid, refund).await("success");
        // A second refund request for the same sku is refused.
        assertEquals("该商品已申请退款", refund(uid, refund).<MKBaseObject>await("fail").getMsg());
    }

    /**
     * Builds a one-line order of the given quantity; the Reply is returned un-awaited so the
     * caller picks the outcome.
     */
    private Reply order(String sku, int number) {
        MKOrder order = new MKOrder();
        order.setSource_type(1);
        order.setPayment_id(2);
        MKOrder.OrderItem item = order.new OrderItem();
        item.setSku_uid(sku);
        item.setNumber(number);
        order.setOrder_item_list(new MKOrder.OrderItem[]{item});
        Reply reply = new Reply();
        MKOrderCenter.addOrder(order, reply);
        return reply;
    }

    private Reply payment(String uid, String type) {
        Reply reply = new Reply();
        MKOrderCenter.getPayment(uid, type, reply);
        return reply;
    }

    private Reply refund(String uid, MKOrderRefund refund) {
        Reply reply = new Reply();
        MKOrderCenter.refundOrder(uid, Collections.singletonList(refund), reply);
        return reply;
    }
}
