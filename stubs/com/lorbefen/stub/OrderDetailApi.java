/*
 * Stand-in for the shop backend's order detail (see ShopServer): an order the user made, as
 * OrderApi keeps it, with its lines, the consignee or store it goes to, and what is left to pay.
 */
package com.lorbefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class OrderDetailApi implements ShopServer.Api {

    @Override
    public void install(final ShopServer server) {
        server.register("/order/detail", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                OrderApi.Order order = server.api(OrderApi.class).order(params);
                JsonObject json = new JsonObject();
                json.addProperty("order_uid", order.order_uid);
                json.addProperty("order_status", order.order_status);
                json.addProperty("payment_id", order.payment_id);
                json.addProperty("pay_amount", order.pay_amount);
                JsonArray items = new JsonArray();
                for (JsonElement e : order.items) {
                    JsonObject line = e.getAsJsonObject(), item = new JsonObject();
                    String sku = line.get("item_sku_uid").getAsString();
                    for (String key : new String[]{"item_uid", "item_name", "icon_url", "sku_snapshot", "number", "item_type", "payment_amount"}) {
                        item.add(key, line.get(key));
                    }
                    item.addProperty("sku_uid", sku);
                    item.add("price", line.get("unit_price"));
                    item.add("unit_price", line.get("unit_price"));
                    item.addProperty("refund_status", order.refunds.containsKey(sku) ? 1 : 0);
                    item.addProperty("delivery_mark", server.api(DeliveryApi.class).shipped(order.order_uid) ? 1 : 0);
                    items.add(item);
                }
                json.add("order_item_list", items);
                if (order.in.has("consignee")) {
                    json.add("consignee", order.in.get("consignee"));
                }
                JsonObject store = order.in.has("store_uid") ? server.api(StoreApi.class).find(order.in.get("store_uid").getAsString()) : null;
                if (store != null) {
                    JsonObject shown = new JsonObject();
                    shown.add("store_name", store.get("store_name"));
                    shown.add("store_mobile", store.get("phone"));
                    shown.add("store_address", store.get("address"));
                    json.add("store", shown);
                }
                JsonObject data = new JsonObject();
                data.add("order", json);
                return data;
            }
        });
    }
}
