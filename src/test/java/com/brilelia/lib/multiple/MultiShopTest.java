package com.brilelia.lib.multiple;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.order.MKOrderCenter;
import com.brilelia.lib.business.order.add.MKAddOrderResponse;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.order.pay.MKPaymentResponse;
import com.brilelia.lib.multiple.order.MKMultiOrderCenter;
import com.brilelia.lib.multiple.settlement.MKMultipleSettlementResponse;
import com.brilelia.lib.multiple.settlement.MKSettlementCenter;
import com.brilelia.lib.multiple.settlement.MKShopItem;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.ItemApi;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopServer;
import com.lorbefen.stub.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MultiShopTest {

    @Test
    public void settlesEachShopThenOrdersThemTogetherWithTheBalance() throws Exception {
        ShopServer server = Backend.start(RuntimeEnvironment.getApplication());
        String mobile = Reply.newUser(server);
        server.api(UserApi.class).setBalance(mobile, 5000);
        server.api(ItemApi.class).sku("1011").stock = 10;
        server.api(ItemApi.class).sku("1021").stock = 10;

        // Shop 1: a 59 yuan cup and 10 postage; shop 2: a 129 yuan bag, no postage.
        Reply settle = new Reply();
        MKSettlementCenter.settlement(Arrays.asList(shop("1011"), shop("1021")), null, settle);
        MKMultipleSettlementResponse.Data data = settle.<MKMultipleSettlementResponse>await("success").getData();
        assertEquals(2, data.getSettlement_info_list().size());
        assertEquals(1000, data.getSettlement_info_list().get(0).getSettlement_info().getDelivery_fee());
        assertEquals(0, data.getSettlement_info_list().get(1).getSettlement_info().getDelivery_fee());
        // Totals in fen: 5900 + 12900 = 18800 for the goods, and the only postage is shop 1's
        // 1000.
        assertEquals(18800, data.getTotal_price());
        assertEquals(1000, data.getDelivery_fee());

        Reply tooMuch = new Reply();
        // Only the 6000 differs from the accepted call below, and it is more than the 5000 set as
        // the balance, so this call is refused for lack of balance.
        MKMultiOrderCenter.addMultiOrder(Arrays.asList(order("1011"), order("1021")), 1, 0, 6000, tooMuch);
        assertEquals("余额不足", tooMuch.<MKBaseObject>await("fail").getMsg());
        Reply add = new Reply();
        MKMultiOrderCenter.addMultiOrder(Arrays.asList(order("1011"), order("1021")), 1, 0, 5000, add);
        MKAddOrderResponse.AddOrder created = add.<MKAddOrderResponse>await("success").getData();
        // A newly created combined order is expected to be in status "10".
        assertEquals("10", created.getOrder_status());
        Reply payment = new Reply();
        MKOrderCenter.getPayment(created.getOrder_uid(), "1", payment);
        // The amount to pay is goods plus postage minus the balance used: 18800 + 1000 - 5000 =
        // 14800.
        assertEquals(18800 + 1000 - 5000, payment.<MKPaymentResponse>await("success").getData().getPay_amount());
    }

    private static MKShopItem shop(String sku) {
        // Settlement takes MultiOrderItem, while ordering takes MKOrder.OrderItem, so the two
        // helpers build different item types.
        MKOrder.MultiOrderItem item = new MKOrder.MultiOrderItem();
        item.setSku_uid(sku);
        item.setNumber(1);
        MKShopItem shop = new MKShopItem();
        shop.setOrder_item_list(Collections.singletonList(item));
        return shop;
    }

    private static MKOrder order(String sku) {
        MKOrder order = new MKOrder();
        // OrderItem is an inner class, so it can only be created through an MKOrder instance.
        MKOrder.OrderItem item = order.new OrderItem();
        item.setSku_uid(sku);
        item.setNumber(1);
        order.setOrder_item_list(new MKOrder.OrderItem[]{item});
        return order;
    }
}
