/*
 * Drives the flash-sale, group-buy and auction calls of MKItemCenter against a stub backend, with
 * orders placed through MKOrderCenter. setUp resets the four activities the tests use and creates
 * a user, so each test starts from the same activity state. The helpers groupBuy and auction
 * re-read status from the server, and order builds a one-unit order of a given item type and
 * returns its Reply un-awaited so the caller chooses which outcome to wait for. Amounts compared
 * here are in cents.
 */
package com.brilelia.lib.business.item;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.item.get.MKAuction;
import com.brilelia.lib.business.item.get.MKAuctionStatusResponse;
import com.brilelia.lib.business.item.get.MKGroupBuyStatusResponse;
import com.brilelia.lib.business.item.get.MKSecondKillStatusResponse;
import com.brilelia.lib.business.item.get.MkGroupBuy;
import com.brilelia.lib.business.order.MKOrderCenter;
import com.brilelia.lib.business.order.add.MKAddOrderResponse;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.order.pay.MKPaymentResponse;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.ItemApi;
import com.lorbefen.stub.OrderApi;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MKItemCenterTest {

    /**
     * Kept from setUp so tests can act on the backend directly, as when paying an order without
     * the client payment flow.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start(RuntimeEnvironment.getApplication());
        for (String activity : new String[]{"301", "401", "501", "502"}) {
            server.api(ItemApi.class).restart(activity, 3);
        }
        // The return value is not needed here; the created user is the one the calls below act
        // for.
        Reply.newUser(server);
    }

    @Test
    public void secondKillAndGroupBuyGiveOneUnitAtTheirPrice() throws Exception {
        Reply status = new Reply();
        MKItemCenter.getSecondKillStatus("301", "1031", status);
        MKSecondKillStatusResponse.Data seckill = status.<MKSecondKillStatusResponse>await("success").getData();
        assertEquals(2, seckill.getSeckill().getLifecycle());
        assertEquals("301", seckill.getSeckill().getSeckill_uid());

        // Before winning the flash sale, an order for its sku with item type 13 is refused with
        // the server's message.
        assertEquals("未获得秒杀电饭煲的购买资格", order("1031", 13).<MKBaseObject>await("fail").getMsg());
        Reply kill = new Reply();
        MKItemCenter.secondKill("301", "1031", kill);
        kill.await("success");
        Reply again = new Reply();
        MKItemCenter.secondKill("301", "1031", again);
        // A second attempt by the same user is refused, so the purchase right is one per user.
        assertEquals("您已参加过该活动", again.<MKBaseObject>await("fail").getMsg());
        // 9.90 and 10 postage.
        String uid = order("1031", 13).<MKAddOrderResponse>await("success").getData().getOrder_uid();
        Reply payment = new Reply();
        MKOrderCenter.getPayment(uid, "3", payment);
        // 990 cents of item plus 1000 cents postage gives 1990.
        assertEquals(1990, payment.<MKPaymentResponse>await("success").getData().getPay_amount());

        // Sales are read before joining so the check below proves the join added exactly one.
        int sales = groupBuy().getSales();
        Reply join = new Reply();
        MKItemCenter.groupBuy("401", "1041", join);
        join.await("success");
        assertEquals(2, groupBuy().getLifecycle());
        assertEquals(sales + 1, groupBuy().getSales());
    }

    @Test
    public void risingAuctionTakesBidsAfterTheDepositAndTheFallingOneIsTakenOnce() throws Exception {
        MKAuction up = auction("501");
        Reply early = new Reply();
        MKItemCenter.auctionUpBidPrice("1051", up.getPrice() + 500, early);
        // A bid before the deposit is paid is refused with the server's message.
        assertEquals("请先缴纳保证金", early.<MKBaseObject>await("fail").getMsg());
        // The deposit is an item-type-16 order for sku 1052, paid on the server side so the test
        // needs no payment channel.
        server.api(OrderApi.class).pay(order("1052", 16).<MKAddOrderResponse>await("success").getData().getOrder_uid());

        Reply low = new Reply();
        MKItemCenter.auctionUpBidPrice("1051", up.getPrice() + 100, low);
        // A raise of 100 is refused while 500 below is accepted, so the minimum step lies between
        // the two.
        low.await("fail");
        Reply bid = new Reply();
        MKItemCenter.auctionUpBidPrice("1051", up.getPrice() + 500, bid);
        bid.await("success");
        MKAuction after = auction("501");
        assertEquals(up.getPrice() + 500, after.getPrice());
        assertEquals(after.getPrice(), after.getMy_price());
        // After the bid, the auction's current price and this user's price match, and is_buyer is
        // 1.
        assertEquals(1, after.getIs_buyer());

        // 10 yuan off every 10 minutes since the 200 yuan start an hour ago.
        long price = auction("502").getPrice();
        // 20000 cents minus six 1000-cent steps is 14000 at one hour; less or equal allows for
        // time passing since the start.
        assertTrue(price <= 14000);
        Reply take = new Reply();
        MKItemCenter.auctionDownBidPrice("1061", take);
        take.await("success");
        MKAuction taken = auction("502");
        assertEquals(4, taken.getLifecycle());
        assertEquals(1, taken.getIs_buyer());
        // The taken price equals the one read just before, so no drop happened between the read
        // and the take.
        assertEquals(price, taken.getMy_price());
    }

    private MkGroupBuy groupBuy() throws Exception {
        Reply reply = new Reply();
        MKItemCenter.getGroupBuyStatus("401", "1041", reply);
        return reply.<MKGroupBuyStatusResponse>await("success").getData().getGroup_buy();
    }

    private MKAuction auction(String uid) throws Exception {
        Reply reply = new Reply();
        MKItemCenter.getAuctionStatus(uid, reply);
        return reply.<MKAuctionStatusResponse>await("success").getData().getAuction();
    }

    /**
     * Only sku, quantity 1 and item type are set; the Reply is returned un-awaited so each test
     * can wait for success or fail.
     */
    private Reply order(String sku, int type) {
        MKOrder order = new MKOrder();
        MKOrder.OrderItem item = order.new OrderItem();
        item.setSku_uid(sku);
        item.setNumber(1);
        item.setItem_type(type);
        order.setOrder_item_list(new MKOrder.OrderItem[]{item});
        Reply reply = new Reply();
        MKOrderCenter.addOrder(order, reply);
        return reply;
    }
}
