/*
 * Stand-in for the shop backend's cart and settlement (see ShopServer): a cart per user whose
 * lines respect the SKUs' stock, the cart's activities (spend-threshold discount, trade-up offer),
 * and the settlement of a list of items, priced from the catalog, for one shop or several.
 */
package com.lorbefen.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TradeApi implements ShopServer.Api {

    /** Spend-threshold discount: seller 1's items, 1000 off from 10000. Trade-up: from 5000, SKU 1012 for 100. */
    static final String MANJIAN = "901", BARTER = "902";
    static final long MANJIAN_CONSUME = 10000, MANJIAN_OFF = 1000, BARTER_CONSUME = 5000, BARTER_PRICE = 100;
    static final String BARTER_SKU = "1012";
    /** The item whose cart lines the trade-up offer is shown on. */
    static final String BARTER_ITEM = "101";
    static final long FREE_POSTAGE_FROM = 9900, POSTAGE = 1000;

    static class Line {
        final String cart_item_uid, sku_uid;
        int number;
        final Set<String> services;

        Line(String cart_item_uid, String sku_uid, int number, Set<String> services) {
            this.cart_item_uid = cart_item_uid;
            this.sku_uid = sku_uid;
            this.number = number;
            this.services = services;
        }
    }

    private final Map<String, List<Line>> carts = new HashMap<String, List<Line>>();
    private ShopServer server;
    private int lines;

    @Override
    public void install(final ShopServer server) {
        this.server = server;
        server.register("/cart/add", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                ItemApi.Sku sku = catalog().sku(ShopServer.need(params, "sku_uid"));
                int number = Integer.parseInt(ShopServer.need(params, "number"));
                Set<String> services = uids(params.get("service_list"));
                List<Line> cart = cart(params);
                for (Line line : cart) {
                    if (line.sku_uid.equals(sku.sku_uid) && line.services.equals(services)) {
                        line.number = checkStock(sku, line.number + number);
                        return null;
                    }
                }
                if (!sku.services.keySet().containsAll(services)) {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, "服务不存在");
                }
                cart.add(new Line("ci" + (++lines), sku.sku_uid, checkStock(sku, number), services));
                return null;
            }
        });
        server.register("/cart/list", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonArray items = new JsonArray();
                for (Line line : cart(params)) {
                    ItemApi.Sku sku = catalog().sku(line.sku_uid);
                    JsonObject item = catalog().item(sku);
                    for (String key : new String[]{"wireless_price", "market_price", "seller_id"}) {
                        item.addProperty(key, item.get(key).getAsString());
                    }
                    item.addProperty("cart_item_uid", line.cart_item_uid);
                    item.addProperty("sku_uid", sku.sku_uid);
                    item.addProperty("number", line.number);
                    item.addProperty("sku_snapshot", sku.sku_snapshot);
                    item.addProperty("item_sku_desc", sku.sku_snapshot);
                    item.add("service_list", services(sku, line.services, "service_image_url"));
                    items.add(item);
                }
                JsonObject data = new JsonObject();
                data.add("cart_item_list", items);
                return data;
            }
        });
        server.register("/cart/update", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                Line line = line(cart(params), ShopServer.need(params, "cart_item_uid"));
                int number = Integer.parseInt(ShopServer.need(params, "number"));
                if (number < 1) {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, "数量至少为1");
                }
                line.number = checkStock(catalog().sku(line.sku_uid), number);
                return null;
            }
        });
        server.register("/cart/remove", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                List<Line> cart = cart(params);
                for (String uid : new Gson().fromJson(ShopServer.need(params, "cart_item_uids"), String[].class)) {
                    cart.remove(line(cart, uid));
                }
                return null;
            }
        });
        server.register("/cart/discount_info_list", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonArray items = JsonParser.parseString(ShopServer.need(params, "cart_item_list")).getAsJsonArray();
                JsonArray manjian = new JsonArray(), barter = new JsonArray();
                long subtotal = 0, barterSubtotal = 0;
                for (JsonElement e : items) {
                    ItemApi.Sku sku = catalog().sku(e.getAsJsonObject().get("sku_uid").getAsString());
                    int number = e.getAsJsonObject().get("number").getAsInt();
                    if (sku.seller_id == 1 && sku.item_type == 0) {
                        manjian.add(marketItem(sku, number, sku.price, null));
                        subtotal += sku.price * number;
                    }
                    if (BARTER_ITEM.equals(sku.item_uid)) {
                        barter.add(marketItem(sku, number, sku.price, null));
                        barterSubtotal += sku.price * number;
                    }
                }
                // An activity with no item list would apply to every item of the cart.
                JsonArray list = new JsonArray();
                if (manjian.size() > 0) {
                    list.add(discountInfo(MANJIAN, manjian, subtotal));
                }
                if (barter.size() > 0) {
                    list.add(discountInfo(BARTER, barter, barterSubtotal));
                }
                JsonObject data = new JsonObject();
                data.add("discount_info_list", list);
                return data;
            }
        });
        server.register("/cart/barter_item_list", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject settlement = settle(user(params), ShopServer.need(params, "cart_order_list"), false);
                JsonArray list = new JsonArray();
                if (params.get("activity_uids") != null && params.get("activity_uids").contains(BARTER)) {
                    list.add(discountInfo(BARTER, settlement.getAsJsonArray("item_list"), settlement.get("total_price").getAsLong()));
                }
                JsonObject data = new JsonObject();
                data.add("discount_info_list", list);
                return data;
            }
        });
        server.register("/trade/settlement", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject data = new JsonObject();
                data.add("settlement_info", settle(user(params), ShopServer.need(params, "cart_order_list"), false));
                return data;
            }
        });
        server.register("/multiple/settlement", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                String user = user(params);
                JsonArray shops = new JsonArray();
                long total = 0, delivery = 0, discount = 0;
                for (JsonElement shop : JsonParser.parseString(ShopServer.need(params, "shop_item_list")).getAsJsonArray()) {
                    JsonObject settlement = settle(user, shop.getAsJsonObject().get("order_item_list").toString(), false);
                    total += settlement.get("total_price").getAsLong();
                    delivery += settlement.get("delivery_fee").getAsLong();
                    discount += settlement.get("discount_amount").getAsLong();
                    JsonObject info = new JsonObject();
                    info.add("shop_info", new JsonObject());
                    info.add("settlement_info", settlement);
                    info.addProperty("support_delivery", 1);
                    info.addProperty("support_pick_up", 0);
                    shops.add(info);
                }
                JsonObject data = new JsonObject();
                data.add("settlement_info_list", shops);
                data.add("wealth_account_list", wealth(user));
                data.addProperty("total_price", total);
                data.addProperty("delivery_fee", delivery);
                data.addProperty("discount_amount", discount);
                return data;
            }
        });
    }

    /**
     * Prices the items (MKCartOrder or order items, as JSON) from the catalog: activity items at the
     * user's activity price, trade-up items when the rest reach the threshold, added services per
     * unit, the spend-threshold discount, and postage. With charge, stock and activity rights are
     * taken, once every line has been checked.
     */
    JsonObject settle(String user, String itemsJson, boolean charge) throws ShopServer.Failure {
        JsonArray items = JsonParser.parseString(itemsJson == null ? "[]" : itemsJson).getAsJsonArray();
        if (items.size() == 0) {
            throw new ShopServer.Failure(ShopServer.BAD_PARAM, "请选择商品");
        }
        JsonArray lines = new JsonArray();
        long total = 0, manjian = 0, barter = 0;
        for (int pass = charge ? 0 : 1; pass < 2; pass++) {
            lines = new JsonArray();
            total = manjian = barter = 0;
            for (JsonElement e : items) {
                JsonObject in = e.getAsJsonObject();
                ItemApi.Sku sku = catalog().sku(in.get("sku_uid").getAsString());
                int number = checkStock(sku, in.get("number").getAsInt());
                boolean traded = in.has("activity_info") && in.getAsJsonObject("activity_info").has("activity_uid")
                        && BARTER.equals(in.getAsJsonObject("activity_info").get("activity_uid").getAsString());
                long unit = sku.price;
                if (sku.item_type >= ItemApi.SECKILL && sku.item_type <= ItemApi.AUCTION) {
                    if (number != 1) {
                        throw new ShopServer.Failure(ShopServer.BAD_PARAM, "活动商品限购1件");
                    }
                    unit = catalog().marketPrice(user, sku, pass == 1 && charge);
                } else if (traded) {
                    if (!BARTER_SKU.equals(sku.sku_uid) || number != 1) {
                        throw new ShopServer.Failure(ShopServer.BAD_PARAM, "换购商品不符");
                    }
                    unit = BARTER_PRICE;
                    barter++;
                }
                Set<String> serviceUids = new LinkedHashSet<String>();
                if (in.has("service_list") && in.get("service_list").isJsonArray()) {
                    for (JsonElement s : in.getAsJsonArray("service_list")) {
                        serviceUids.add(s.isJsonObject() ? s.getAsJsonObject().get("service_uid").getAsString() : s.getAsString());
                    }
                }
                JsonArray services = services(sku, serviceUids, "icon_url");
                for (JsonElement s : services) {
                    unit += s.getAsJsonObject().get("service_price").getAsLong();
                }
                if (pass == 1 && charge) {
                    sku.stock -= number;
                }
                if (!traded) {
                    total += unit * number;
                    manjian += sku.seller_id == 1 && sku.item_type == 0 ? sku.price * number : 0;
                }
                lines.add(marketItem(sku, number, unit, services));
            }
            if (barter > 0 && total < BARTER_CONSUME) {
                throw new ShopServer.Failure(ShopServer.BAD_PARAM, "未满足换购条件");
            }
        }
        long discount = manjian >= MANJIAN_CONSUME ? MANJIAN_OFF : 0;
        total += barter * BARTER_PRICE;
        long postage = total - discount >= FREE_POSTAGE_FROM ? 0 : POSTAGE;
        JsonObject settlement = new JsonObject();
        settlement.add("item_list", lines);
        settlement.addProperty("free_postage", postage == 0 ? 1 : 0);
        settlement.addProperty("saved_postage", POSTAGE - postage);
        settlement.addProperty("total_price", total);
        settlement.addProperty("delivery_fee", postage);
        settlement.addProperty("discount_amount", discount);
        settlement.addProperty("exchange_amount", 0);
        JsonArray infos = new JsonArray();
        if (discount > 0) {
            infos.add(discountInfo(MANJIAN, new JsonArray(), manjian));
        }
        JsonArray coupons = server.api(UserApi.class).usable(user, total, null);
        if (coupons.size() > 0) {
            JsonObject couponInfo = new JsonObject();
            couponInfo.add("available_coupon_list", coupons);
            infos.add(couponInfo);
        }
        settlement.add("discount_info_list", infos);
        settlement.add("wealth_account_list", wealth(user));
        return settlement;
    }

    /** The cart lines of these SKUs are gone once they are ordered. */
    void removeOrdered(String user, Set<String> skuUids) {
        List<Line> cart = carts.get(user);
        for (int i = cart == null ? -1 : cart.size() - 1; i >= 0; i--) {
            if (skuUids.contains(cart.get(i).sku_uid)) {
                cart.remove(i);
            }
        }
    }

    private JsonObject discountInfo(String uid, JsonArray items, long subtotal) {
        boolean barter = BARTER.equals(uid);
        long consume = barter ? BARTER_CONSUME : MANJIAN_CONSUME;
        JsonObject activity = new JsonObject();
        activity.addProperty("activity_uid", uid);
        activity.addProperty("activity_name", barter ? "满50元加1元换购" : "满100减10");
        activity.addProperty("tool_code", barter ? "BarterTool" : "ReachMultipleReduceTool");
        activity.addProperty("discount_amount", barter ? BARTER_PRICE : MANJIAN_OFF);
        JsonArray properties = new JsonArray();
        JsonObject property = new JsonObject();
        property.addProperty("name", "consume");
        property.addProperty("value", String.valueOf(consume));
        properties.add(property);
        if (barter) {
            JsonObject extra = new JsonObject();
            extra.addProperty("name", "extra");
            extra.addProperty("value", String.valueOf(BARTER_PRICE));
            properties.add(extra);
        }
        activity.add("property_list", properties);
        activity.add("item_list", items);
        JsonArray targets = new JsonArray();
        if (barter) {
            try {
                targets.add(marketItem(catalog().sku(BARTER_SKU), 1, BARTER_PRICE, new JsonArray()));
            } catch (ShopServer.Failure e) {
                throw new IllegalStateException(e);
            }
        }
        activity.add("target_item_list", targets);
        JsonObject info = new JsonObject();
        info.add("market_activity", activity);
        info.add("item_list", items);
        info.addProperty("discount_amount", barter ? BARTER_PRICE : MANJIAN_OFF);
        info.addProperty("consume", consume);
        info.addProperty("is_available", subtotal >= consume ? 1 : 0);
        return info;
    }

    private JsonObject marketItem(ItemApi.Sku sku, int number, long unit, JsonArray services) {
        JsonObject item = new JsonObject();
        item.addProperty("item_uid", sku.item_uid);
        item.addProperty("item_sku_uid", sku.sku_uid);
        item.addProperty("item_name", sku.item_name);
        item.addProperty("seller_id", sku.seller_id);
        item.addProperty("unit_price", unit);
        item.addProperty("number", number);
        item.addProperty("item_type", sku.item_type);
        item.addProperty("sku_snapshot", sku.sku_snapshot);
        item.addProperty("icon_url", catalog().icon(sku.item_uid));
        item.add("service_list", services);
        return item;
    }

    private JsonArray services(ItemApi.Sku sku, Set<String> uids, String imageKey) throws ShopServer.Failure {
        JsonArray list = new JsonArray();
        for (String uid : uids) {
            JsonObject service = sku.services.get(uid);
            if (service == null) {
                throw new ShopServer.Failure(ShopServer.BAD_PARAM, "服务不存在");
            }
            service = service.deepCopy();
            service.addProperty(imageKey, catalog().icon(uid));
            list.add(service);
        }
        return list;
    }

    private JsonArray wealth(String user) {
        return server.api(UserApi.class).wealth(user, "0");
    }

    private static int checkStock(ItemApi.Sku sku, int number) throws ShopServer.Failure {
        if (number < 1) {
            throw new ShopServer.Failure(ShopServer.BAD_PARAM, "数量至少为1");
        }
        if (number > sku.stock) {
            throw new ShopServer.Failure(ShopServer.BAD_PARAM, sku.item_name + "库存不足，仅剩" + sku.stock + "件");
        }
        return number;
    }

    private static Set<String> uids(String json) {
        Set<String> uids = new LinkedHashSet<String>();
        if (json != null && !json.isEmpty() && !"null".equals(json)) {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                uids.add(e.isJsonObject() ? e.getAsJsonObject().get("service_uid").getAsString() : e.getAsString());
            }
        }
        return uids;
    }

    private Line line(List<Line> cart, String uid) throws ShopServer.Failure {
        for (Line line : cart) {
            if (line.cart_item_uid.equals(uid)) {
                return line;
            }
        }
        throw new ShopServer.Failure(ShopServer.NOT_FOUND, "购物车中没有该商品");
    }

    private List<Line> cart(Map<String, String> params) throws ShopServer.Failure {
        String user = user(params);
        if (!carts.containsKey(user)) {
            carts.put(user, new ArrayList<Line>());
        }
        return carts.get(user);
    }

    private String user(Map<String, String> params) throws ShopServer.Failure {
        return server.api(UserApi.class).user(params);
    }

    private ItemApi catalog() {
        return server.api(ItemApi.class);
    }
}
