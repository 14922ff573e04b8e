/*
 * Checks that MKDeliveryCenter reports an order's parcels and their tracking steps as the stub
 * backend records them. The test seeds one shipment through DeliveryApi, then reads it back
 * through the center and compares company, tracking code and step list.
 */
package com.brilelia.lib.business.delivery;

import com.brilelia.lib.business.order.get.MKOrder;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;
import com.lorbefen.stub.DeliveryApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MKDeliveryCenterTest {

    @Test
    public void orderDeliveryInfoListsItsParcelsAndSteps() throws Exception {
        // The result of ship is passed straight to track, so the tracking step is attached to that
        // shipment.
        DeliveryApi api = Backend.start(RuntimeEnvironment.getApplication()).api(DeliveryApi.class);
        api.track(api.ship("order-7", "顺丰速运", "SF1001"), "已到达杭州");

        Reply reply = new Reply();
        MKDeliveryCenter.getDeliveryInfo("order-7", reply);
        MKOrder.Delivery_info[] list = ((MKDeliveryInfoResponse) reply.await("success")).getData().getDelivery_info_list();
        assertEquals(1, list.length);
        assertEquals("顺丰速运", list[0].getDelivery_company());
        assertEquals("SF1001", list[0].getDelivery_code());
        assertEquals("已到达杭州", list[0].getDelivery_detail_list()[0].getContent());
        // One ship plus one track gives two steps, and the tracked text sits at index 0, so the
        // list is expected newest first.
        assertEquals(2, list[0].getDelivery_detail_list().length);
    }
}
