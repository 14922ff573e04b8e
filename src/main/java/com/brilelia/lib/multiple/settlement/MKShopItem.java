/*
 * Request-side entry for one shop: its order items and a delivery type, serialized into the
 * shop_item_list parameter by MKSettlementCenter.settlement.
 */
package com.brilelia.lib.multiple.settlement;

import com.brilelia.lib.business.order.get.MKOrder;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the list's non-null MultiOrderItem elements, so they must be
 * serializable too.
 */
public class MKShopItem implements Serializable {
    private List<MKOrder.MultiOrderItem> order_item_list;
    private int delivery_type;

    public List<MKOrder.MultiOrderItem> getOrder_item_list() {
        return order_item_list;
    }

    public void setOrder_item_list(List<MKOrder.MultiOrderItem> order_item_list) {
        this.order_item_list = order_item_list;
    }

    public int getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(int delivery_type) {
        this.delivery_type = delivery_type;
    }
}
