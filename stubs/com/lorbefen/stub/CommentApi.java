/*
 * Stand-in for the shop backend's order comments (see ShopServer): a paid order's items are
 * commented once each, with a grade, text and the URLs of uploaded photos. It also adds the links
 * to the user's own lists (collection, history, coupons) to the home page's nav.
 */
package com.lorbefen.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommentApi implements ShopServer.Api {

    /** Order uid → sku uid → its comment. */
    private final Map<String, Map<String, JsonObject>> comments = new LinkedHashMap<String, Map<String, JsonObject>>();

    public synchronized Map<String, JsonObject> comments(String orderUid) {
        return comments.get(orderUid);
    }

    /** The comments made on these SKUs, in any order. */
    public synchronized List<JsonObject> ofSkus(Collection<String> skuUids) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (Map<String, JsonObject> order : comments.values()) {
            for (Map.Entry<String, JsonObject> comment : order.entrySet()) {
                if (skuUids.contains(comment.getKey())) {
                    found.add(comment.getValue());
                }
            }
        }
        return found;
    }

    @Override
    public void install(final ShopServer server) {
        server.api(HomeApi.class).nav("我的收藏", "/my-collection.html");
        server.api(HomeApi.class).nav("浏览记录", "/my-history.html");
        server.api(HomeApi.class).nav("我的优惠券", "/voucher-list.html");
        server.register("/order/comment", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                OrderApi.Order order = server.api(OrderApi.class).order(params);
                if (order.order_status == OrderApi.UNPAID) {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, "订单未支付，无法评价");
                }
                Map<String, JsonObject> done = comments.containsKey(order.order_uid)
                        ? comments.get(order.order_uid) : new LinkedHashMap<String, JsonObject>();
                Map<String, JsonObject> checked = new LinkedHashMap<String, JsonObject>();
                for (JsonElement e : JsonParser.parseString(ShopServer.need(params, "comment_list")).getAsJsonArray()) {
                    JsonObject comment = e.getAsJsonObject();
                    String sku = comment.has("sku_uid") ? comment.get("sku_uid").getAsString() : "";
                    boolean inOrder = false;
                    for (JsonElement item : order.items) {
                        inOrder |= sku.equals(item.getAsJsonObject().get("item_sku_uid").getAsString());
                    }
                    int score = comment.get("score").getAsInt();
                    if (!inOrder || done.containsKey(sku) || checked.containsKey(sku)) {
                        throw new ShopServer.Failure(ShopServer.BAD_PARAM, inOrder ? "该商品已评价" : "订单中没有该商品");
                    }
                    if (score != 1 && score != 3 && score != 5) {
                        throw new ShopServer.Failure(ShopServer.BAD_PARAM, "评分有误");
                    }
                    checked.put(sku, comment);
                }
                done.putAll(checked);
                comments.put(order.order_uid, done);
                return null;
            }
        });
    }
}
