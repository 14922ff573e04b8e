/*
 * Tests MKCartCenter cart handling, stock limits, threshold discounts, trade-up offers and
 * settlement against a stub backend with a freshly created user. Items enter the cart through
 * MKItemCenter.addCart via the add helper, and cart re-reads the list so each check sees server
 * state. Settlement takes a list of MKCartOrder built by the tests or cartOrder, and settle
 * returns its result for either outcome. Prices are in cents: sku 1011 costs 5900, and the
 * warranty service 1000.
 */
package com.brilelia.lib.business.trade;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.item.get.MKItemMarketItem;
import com.brilelia.lib.business.shared.ItemService;
import com.brilelia.lib.business.trade.cart.MKCartBarterItemListResponse;
import com.brilelia.lib.business.trade.cart.MKCartDiscountInfoListResponse;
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
import static org.junit.Assert.assertFalse;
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
        // Adding sku 1011 again with the same service merges into the existing line: 2 + 1 gives
        // quantity 3.
        add("1011", 1, Collections.singletonList(warranty)).await("success");

        List<MKCartItem> cart = cart();
        assertEquals(2, cart.size());
        // The line added first is expected first in the list.
        MKCartItem cup = cart.get(0);
        assertEquals("1011", cup.getSku_uid());
        assertEquals(3, cup.getNumber());
        assertEquals(5900, Long.parseLong(cup.getWireless_price()));
        assertEquals(1000, cup.getService_list().get(0).getService_price());

        Reply update = new Reply();
        // updateCart sets the quantity outright: the line goes from 3 to 4, not 7.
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
        // 4 × (5900 + 1000) gives 27600.
        assertEquals(27600, settlement.getTotal_price());
        assertEquals(1000, settlement.getDiscount_amount());
        assertEquals(0, settlement.getDelivery_fee());
        // The unit price includes the selected service: 5900 + 1000 = 6900.
        assertEquals(6900, settlement.getItem_list().get(0).getUnit_price());
    }

    @Test
    public void quantityBeyondStockIsRefused() throws Exception {
        int stock = server.api(ItemApi.class).sku("1012").stock;
        // Adding one more than the stock is refused, with a message that mentions stock.
        assertTrue(add("1012", stock + 1, null).<MKBaseObject>await("fail").getMsg().contains("库存不足"));
        add("1012", 1, null).await("success");
        Reply update = new Reply();
        MKCartCenter.updateCart(cart().get(0).getCart_item_uid(), stock + 1, update);
        update.await("fail");
        // A refused update leaves the line's quantity as it was.
        assertEquals(1, cart().get(0).getNumber());
    }

    @Test
    public void thresholdDiscountAndTradeUpFollowTheSpend() throws Exception {
        add("1011", 1, null).await("success");
        MKItemDiscountInfo manjian = manjian();
        assertTrue(manjian.getMarket_activity().isManjian());
        // One unit at 5900 is under the 100-yuan threshold, so the discount is not yet available;
        // two units at 11800 reach it.
        assertFalse(manjian.peekAvailable());
        Reply update = new Reply();
        MKCartCenter.updateCart(cart().get(0).getCart_item_uid(), 2, update);
        update.await("success");
        assertTrue(manjian().peekAvailable());

        ArrayList<MKCartOrder> orders = new ArrayList<MKCartOrder>();
        orders.add(cartOrder("1011", null));
        Reply barter = new Reply();
        // Asks for trade-up offers of activity 902 for a cart holding one unit of 1011.
        MKCartCenter.getCartBarterItemList(orders, new ArrayList<String>(Collections.singletonList("902")), barter);
        MKItemDiscountInfo offer = barter.<MKCartBarterItemListResponse>await("success").getData().getDiscount_info_list().get(0);
        assertTrue(offer.getMarket_activity().isHuangou() && offer.peekAvailable());
        MKItemMarketItem target = offer.getMarket_activity().getTarget_item_list().get(0);

        orders.add(cartOrder(target.getItem_sku_uid(), offer.getMarket_activity().getActivity_uid()));
        // Expected total is one unit of 1011 at 5900 plus the offer's discount_amount for the
        // trade-up item.
        assertEquals(5900 + offer.getDiscount_amount(), settle(orders, "success").getTotal_price());
        orders.remove(0);
        // Without the qualifying item, the trade-up item alone cannot be settled.
        settle(orders, "fail");
    }

    /**
     * Asks about discounts for the current cart and returns the first one, which these tests
     * expect to be the threshold discount.
     */
    private MKItemDiscountInfo manjian() throws Exception {
        Reply reply = new Reply();
        MKCartCenter.getCartDiscountInfoList(cart(), reply);
        return reply.<MKCartDiscountInfoListResponse>await("success").getData().getDiscount_info_list().get(0);
    }

    /**
     * Builds a one-unit order line; an activity uid, when given, attaches the line to that
     * activity, as a trade-up item needs.
     */
    private static MKCartOrder cartOrder(String sku, String activity) {
        MKCartOrder order = new MKCartOrder();
        order.setSku_uid(sku);
        order.setNumber(1);
        if (activity != null) {
            MKCartOrder.ActivityInfo info = new MKCartOrder.ActivityInfo();
            info.setActivity_uid(activity);
            order.setActivity_info(info);
        }
        return order;
    }

    private static MKSettlement settle(ArrayList<MKCartOrder> orders, String outcome) throws Exception {
        Reply reply = new Reply();
        MKCartCenter.getSettlement(orders, null, reply);
        MKSettlementResponse response = reply.await(outcome);
        // A fail reply may carry no data, so null is returned instead of dereferencing it.
        return response.getData() == null ? null : response.getData().getSettlement_info();
    }

    /**
     * Returns the Reply un-awaited so the caller can expect either success or fail.
     */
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
