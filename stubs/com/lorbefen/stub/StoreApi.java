/*
 * Stand-in for the shop backend's store endpoints (see ShopServer): each seller's stores, paged,
 * looked up by uid or as the nearest to a point, and which delivery types the seller offers.
 */
package com.lorbefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StoreApi implements ShopServer.Api {

    private final List<JsonObject> stores = new ArrayList<JsonObject>();
    private ShopServer server;

    /** The backend's side: a seller opens a store at a point; pick-up there or not. */
    public synchronized JsonObject open(long sellerId, String name, double longitude, double latitude, boolean pickUp) {
        JsonObject store = new JsonObject();
        store.addProperty("store_uid", "s" + (stores.size() + 1));
        store.addProperty("seller_id", sellerId);
        store.addProperty("store_name", name);
        store.addProperty("store_image", "store.png");
        store.addProperty("address", name + "路" + (stores.size() + 1) + "号");
        store.addProperty("phone", "0571-8800" + (1000 + stores.size()));
        store.addProperty("service_time", "09:00-21:00");
        store.addProperty("service_desc", pickUp ? "支持门店自提" : "仅展示");
        store.addProperty("longitude", longitude);
        store.addProperty("latitude", latitude);
        store.addProperty("support_pick_up", pickUp ? 1 : 0);
        stores.add(store);
        return store;
    }

    @Override
    public void install(ShopServer server) {
        this.server = server;
        server.putFile("store.png", png(0x2E7D32));
        for (int i = 1; i <= 12; i++) {
            open(1, "西湖店" + i, 120.1 + i * 0.01, 30.2 + i * 0.01, i % 3 != 0);
        }
        server.register("/store/seller_list", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                long seller = Long.parseLong(ShopServer.need(params, "seller_id"));
                int offset = Integer.parseInt(ShopServer.need(params, "offset"));
                int count = Integer.parseInt(ShopServer.need(params, "count"));
                boolean pickUp = "1".equals(params.get("support_pick_up"));
                JsonArray list = new JsonArray();
                int total = 0;
                for (JsonObject store : stores) {
                    if (store.get("seller_id").getAsLong() == seller && (!pickUp || store.get("support_pick_up").getAsInt() == 1)
                            && total++ >= offset && list.size() < count) {
                        list.add(show(store));
                    }
                }
                JsonObject data = new JsonObject();
                data.add("store_list", list);
                data.addProperty("total_count", total);
                return data;
            }
        });
        server.register("/store/detail", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject store = find(ShopServer.need(params, "store_uid"));
                if (store == null) {
                    throw new ShopServer.Failure(ShopServer.NOT_FOUND, "门店不存在");
                }
                return detail(store);
            }
        });
        server.register("/store/detail_by_ll", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                double lng = Double.parseDouble(ShopServer.need(params, "longitude"));
                double lat = Double.parseDouble(ShopServer.need(params, "latitude"));
                long seller = Long.parseLong(ShopServer.need(params, "seller_id"));
                JsonObject nearest = null;
                double best = Double.MAX_VALUE;
                for (JsonObject store : stores) {
                    double dx = store.get("longitude").getAsDouble() - lng;
                    double dy = store.get("latitude").getAsDouble() - lat;
                    if (store.get("seller_id").getAsLong() == seller && store.get("support_pick_up").getAsInt() == 1
                            && dx * dx + dy * dy < best) {
                        best = dx * dx + dy * dy;
                        nearest = store;
                    }
                }
                if (nearest == null) {
                    throw new ShopServer.Failure(ShopServer.NOT_FOUND, "附近没有可自提的门店");
                }
                return detail(nearest);
            }
        });
        server.register("/store/delivery_type_support", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                long seller = Long.parseLong(ShopServer.need(params, "seller_id"));
                int pickUp = 0;
                for (JsonObject store : stores) {
                    if (store.get("seller_id").getAsLong() == seller) {
                        pickUp = Math.max(pickUp, store.get("support_pick_up").getAsInt());
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("support_express", 1);
                data.addProperty("support_pick_up", pickUp);
                return data;
            }
        });
    }

    /** The store of this uid, or null. */
    synchronized JsonObject find(String uid) {
        for (JsonObject store : stores) {
            if (store.get("store_uid").getAsString().equals(uid)) {
                return store;
            }
        }
        return null;
    }

    /** The store as sent: its image at the server's current address. */
    private JsonObject show(JsonObject store) {
        JsonObject shown = store.deepCopy();
        shown.addProperty("store_image", server.fileUrl(store.get("store_image").getAsString()));
        return shown;
    }

    private JsonObject detail(JsonObject store) {
        JsonObject data = new JsonObject();
        data.add("store", show(store));
        return data;
    }

    /** A small solid-colour placeholder picture. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
