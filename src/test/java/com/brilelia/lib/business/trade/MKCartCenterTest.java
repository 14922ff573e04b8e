package com.brilelia.lib.business.trade;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.shared.ItemService;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.business.trade.cart.MKCartResponse;
import com.brilelia.lib.business.trade.settlement.MKCartOrder;
import com.brilelia.lib.business.trade.settlement.MKSettlement;
import com.brilelia.lib.business.trade.settlement.MKSettlementResponse;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.ItemApi;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MKCartCenterTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(RuntimeEnvironment.getApplication());
        Reply.newUser(server);
    }

    @Test
    public void addListChangeRemoveAndSettle() throws Exception {
        ItemService warranty = new ItemService();
        warranty.setService_uid("s101");
        add("1011", 2, Collections.singletonList(warranty)).await("success");
        add("1012", 1, null).await("success");
        add("1011", 1, Collections.singletonList(warranty)).await("success");

        List<MKCartItem> cart = cart();
        assertEquals(2, cart.size());
        MKCartItem cup = cart.get(0);
        assertEquals("1011", cup.getSku_uid());
        assertEquals(3, cup.getNumber());
        assertEquals(5900, Long.parseLong(cup.getWireless_price()));
        assertEquals(1000, cup.getService_list().get(0).getService_price());

        Reply update = new Reply();
        MKCartCenter.updateCart(cup.getCart_item_uid(), 4, update);
        update.await("success");
        Reply remove = new Reply();
        MKCartCenter.removeCart(new String[]{cart.get(1).getCart_item_uid()}, remove);
        remove.await("success");
        cart = cart();
        assertEquals(1, cart.size());
        assertEquals(4, cart.get(0).getNumber());

        // 4 x (59 + 10 service) = 276; seller 1's items reach the 100 threshold: 10 off, no postage.
        MKCartOrder order = new MKCartOrder();
        order.setSku_uid(cup.getSku_uid());
        order.setNumber(4);
        order.setService_list(Collections.singletonList("s101"));
        ArrayList<MKCartOrder> orders = new ArrayList<MKCartOrder>();
        orders.add(order);
        Reply settle = new Reply();
        MKCartCenter.getSettlement(orders, null, settle);
        MKSettlement settlement = settle.<MKSettlementResponse>await("success").getData().getSettlement_info();
        assertEquals(27600, settlement.getTotal_price());
        assertEquals(1000, settlement.getDiscount_amount());
        assertEquals(0, settlement.getDelivery_fee());
        assertEquals(6900, settlement.getItem_list().get(0).getUnit_price());
    }

    @Test
    public void quantityBeyondStockIsRefused() throws Exception {
        int stock = server.api(ItemApi.class).sku("1012").stock;
        assertTrue(add("1012", stock + 1, null).<MKBaseObject>await("fail").getMsg().contains("库存不足"));
        add("1012", 1, null).await("success");
        Reply update = new Reply();
        MKCartCenter.updateCart(cart().get(0).getCart_item_uid(), stock + 1, update);
        update.await("fail");
        assertEquals(1, cart().get(0).getNumber());
    }

    private Reply add(String sku, int number, List<ItemService> services) {
        Reply reply = new Reply();
        MKItemCenter.addCart(sku, number, services, reply);
        return reply;
    }

    private List<MKCartItem> cart() throws Exception {
        Reply reply = new Reply();
        MKCartCenter.getCartList(reply);
        return reply.<MKCartResponse>await("success").getData().getCart_item_list();
    }
}
