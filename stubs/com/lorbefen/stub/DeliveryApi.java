/*
 * Stand-in for the shop backend's delivery endpoints (see ShopServer): the parcels sent for each
 * order with their tracking steps, and the region tree that addresses are chosen from. A paid order
 * is shipped once a parcel leaves and received once its parcels are delivered.
 */
package com.lorbefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeliveryApi implements ShopServer.Api {

    /** Region code → name, and parent code → child codes; "0" is the root. */
    private static final String[][] REGIONS = {
            {"0", "110000", "北京市"}, {"110000", "110100", "北京市"}, {"110100", "110101", "东城区"},
            {"110100", "110105", "朝阳区"}, {"0", "310000", "上海市"}, {"310000", "310100", "上海市"},
            {"310100", "310101", "黄浦区"}, {"310100", "310115", "浦东新区"}, {"0", "440000", "广东省"},
            {"440000", "440100", "广州市"}, {"440000", "440300", "深圳市"}, {"440300", "440305", "南山区"},
    };

    private final Map<String, JsonArray> parcels = new HashMap<String, JsonArray>();
    private ShopServer server;

    /** The backend's side of shipping: a parcel of the order leaves with a carrier. */
    public synchronized JsonObject ship(String orderUid, String company, String code) {
        JsonObject parcel = new JsonObject();
        parcel.addProperty("delivery_company", company);
        parcel.addProperty("delivery_code", code);
        parcel.add("delivery_detail_list", new JsonArray());
        if (!parcels.containsKey(orderUid)) {
            parcels.put(orderUid, new JsonArray());
        }
        parcels.get(orderUid).add(parcel);
        track(parcel, "卖家已发货");
        server.api(OrderApi.class).follow(orderUid, OrderApi.PAID, OrderApi.SHIPPED);
        return parcel;
    }

    /** The courier's side: every parcel of the order is delivered, and the order is received. */
    public synchronized void deliver(String orderUid) {
        for (JsonElement parcel : parcels.get(orderUid)) {
            track(parcel.getAsJsonObject(), "已签收");
        }
        server.api(OrderApi.class).follow(orderUid, OrderApi.SHIPPED, OrderApi.RECEIVED);
    }

    /** Whether a parcel of the order has left. */
    public synchronized boolean shipped(String orderUid) {
        return parcels.containsKey(orderUid);
    }

    /** A new step of the parcel's way, the latest first. */
    public synchronized void track(JsonObject parcel, String content) {
        JsonObject step = new JsonObject();
        step.addProperty("op_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        step.addProperty("content", content);
        JsonArray steps = new JsonArray();
        steps.add(step);
        steps.addAll(parcel.getAsJsonArray("delivery_detail_list"));
        parcel.add("delivery_detail_list", steps);
    }

    @Override
    public void install(ShopServer server) {
        this.server = server;
        server.register("/delivery/get", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonArray list = parcels.get(ShopServer.need(params, "order_uid"));
                JsonObject data = new JsonObject();
                data.add("delivery_info_list", list == null ? new JsonArray() : list);
                return data;
            }
        });
        server.register("/delivery/region_list", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                String parent = ShopServer.need(params, "region_code");
                int offset = params.containsKey("offset") ? Integer.parseInt(params.get("offset")) : 0;
                int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : Integer.MAX_VALUE;
                JsonArray list = new JsonArray();
                int total = 0;
                for (String[] region : REGIONS) {
                    if (region[0].equals(parent) && total++ >= offset && list.size() < count) {
                        JsonObject item = new JsonObject();
                        item.addProperty("region_code", region[1]);
                        item.addProperty("region_name", region[2]);
                        list.add(item);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("region_list", list);
                data.addProperty("total_count", total);
                return data;
            }
        });
    }
}
