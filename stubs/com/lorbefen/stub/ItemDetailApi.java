/*
 * Stand-in for the shop backend's item detail (see ShopServer): an item of ItemApi's catalog with
 * all its SKUs, their properties and stock, its images, added services, the bundles it is part of
 * and, for a marketing item, its activity's current state; with the server's time. Serves the
 * item's text-and-pictures page and its comments page (detail.html?type=content|comment), and adds
 * the home page's links to the log-in, settings, password and verification screens.
 */
package com.lorbefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemDetailApi implements ShopServer.Api {

    /** A bundle: one SKU of its own, sold at less than its contents. */
    static class Bundle {
        final String activity_uid, sku_uid;
        final String[] contents;

        Bundle(String activity_uid, String sku_uid, String... contents) {
            this.activity_uid = activity_uid;
            this.sku_uid = sku_uid;
            this.contents = contents;
        }
    }

    private final List<Bundle> bundles = new ArrayList<Bundle>();
    private ShopServer server;

    @Override
    public void install(ShopServer server) {
        this.server = server;
        ItemApi catalog = server.api(ItemApi.class);
        catalog.skus.put("1071", new ItemApi.Sku("1071", "107", "出行两件套", "杯子+包", 1, 16900, 5));
        server.putFile("107.png", StoreApi.png(0x6A1B9A));
        bundles.add(new Bundle("601", "1071", "1011", "1021"));
        HomeApi home = server.api(HomeApi.class);
        home.nav("登录", "/login.html");
        home.nav("更多", "/setting.html");
        home.nav("修改密码", "/modify-password.html");
        home.nav("实名认证", "/verify.html");
        server.registerPage("/detail.html", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                return page(ShopServer.need(params, "item_uid"), "comment".equals(params.get("type")));
            }
        });
        server.register("/item/detail", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject data = new JsonObject();
                data.add("item", item(ShopServer.need(params, "item_uid"), params));
                data.addProperty("current_time", System.currentTimeMillis());
                return data;
            }
        });
    }

    /** The item's text-and-pictures page, or the comments made on its SKUs. */
    private String page(String uid, boolean comments) throws ShopServer.Failure {
        ItemApi catalog = server.api(ItemApi.class);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        List<String> skus = new ArrayList<String>();
        for (ItemApi.Sku sku : catalog.skus.values()) {
            if (sku.item_uid.equals(uid)) {
                skus.add(sku.sku_uid);
                if (!comments) {
                    html.append("<p>").append(sku.item_name).append(" ").append(sku.sku_snapshot).append("</p>");
                }
            }
        }
        if (skus.isEmpty()) {
            throw new ShopServer.Failure(ShopServer.NOT_FOUND, "商品不存在");
        }
        if (!comments) {
            html.append("<img src=\"").append(catalog.icon(uid)).append("\" width=\"100%\">");
        } else {
            List<JsonObject> found = server.api(CommentApi.class).ofSkus(skus);
            for (JsonObject comment : found) {
                int score = comment.get("score").getAsInt();
                html.append("<p>").append(score == 5 ? "好评" : score == 3 ? "中评" : "差评").append("：")
                        .append(comment.has("content") ? comment.get("content").getAsString().replace("&", "&amp;").replace("<", "&lt;") : "")
                        .append("</p>");
            }
            html.append(found.isEmpty() ? "<p>暂无评价</p>" : "");
        }
        return html.append("</body></html>").toString();
    }

    private JsonObject item(String uid, Map<String, String> params) throws ShopServer.Failure {
        ItemApi catalog = server.api(ItemApi.class);
        List<ItemApi.Sku> skus = new ArrayList<ItemApi.Sku>();
        for (ItemApi.Sku sku : catalog.skus.values()) {
            if (sku.item_uid.equals(uid) && sku.item_type != ItemApi.DEPOSIT) {
                skus.add(sku);
            }
        }
        if (skus.isEmpty()) {
            throw new ShopServer.Failure(ShopServer.NOT_FOUND, "商品不存在");
        }
        ItemApi.Sku first = skus.get(0);
        JsonObject item = catalog.item(first);
        item.addProperty("status", 4);
        item.addProperty("limit_buy_count", first.item_type == ItemApi.SECKILL ? 1 : 0);
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("image_type", 1);
        image.addProperty("image_url", catalog.icon(first.item_uid));
        images.add(image);
        item.add("item_image_list", images);
        JsonArray skuList = new JsonArray();
        JsonArray properties = new JsonArray();
        JsonArray services = new JsonArray();
        for (ItemApi.Sku sku : skus) {
            JsonObject property = new JsonObject();
            property.addProperty("name", "规格");
            property.addProperty("value", sku.sku_snapshot);
            properties.add(property);
            JsonArray own = new JsonArray();
            own.add(property);
            JsonObject s = new JsonObject();
            s.addProperty("sku_uid", sku.sku_uid);
            s.addProperty("item_uid", sku.item_uid);
            s.addProperty("wireless_price", sku.price);
            s.addProperty("market_price", sku.market_price);
            s.addProperty("stock_num", sku.stock);
            s.add("sku_property_list", own);
            skuList.add(s);
            for (JsonObject service : sku.services.values()) {
                services.add(service);
            }
        }
        item.add("item_sku_list", skuList);
        item.add("sku_property_list", properties);
        if (services.size() > 0) {
            JsonObject type = new JsonObject();
            type.addProperty("type_name", "增值服务");
            type.add("service_list", services);
            JsonArray types = new JsonArray();
            types.add(type);
            item.add("service_type_list", types);
        }
        if (first.item_type == ItemApi.SECKILL || first.item_type == ItemApi.GROUP_BUY || first.item_type == ItemApi.AUCTION) {
            ItemApi.Activity a = catalog.activityOf(first.sku_uid, first.item_type);
            JsonObject extra = catalog.state(a, server.api(UserApi.class).userOrNull(params));
            extra.addProperty("sku_uid", first.sku_uid);
            // The app reads a marketing item's price from its SKU: the activity's price of the moment.
            skuList.get(0).getAsJsonObject().addProperty("wireless_price", extra.get("price").getAsLong());
            extra.addProperty("auction_type", a.auction_type);
            extra.addProperty("starting_price", a.price);
            extra.addProperty("price_unit", a.price_unit);
            extra.addProperty("end_price", a.end_price);
            extra.addProperty("time_unit", a.time_unit);
            extra.addProperty("deposit_price", a.deposit_price);
            for (ItemApi.Sku deposit : catalog.skus.values()) {
                if (deposit.item_uid.equals(uid) && deposit.item_type == ItemApi.DEPOSIT) {
                    extra.addProperty("sku_uid", deposit.sku_uid);
                }
            }
            item.add("item_extra_info", extra);
        }
        JsonArray infos = new JsonArray();
        for (Bundle bundle : bundles) {
            if (contains(bundle, uid)) {
                infos.add(discountInfo(catalog, bundle));
            }
        }
        item.add("discount_info_list", infos);
        return item;
    }

    private boolean contains(Bundle bundle, String itemUid) throws ShopServer.Failure {
        for (String sku : bundle.contents) {
            if (server.api(ItemApi.class).sku(sku).item_uid.equals(itemUid)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject discountInfo(ItemApi catalog, Bundle bundle) throws ShopServer.Failure {
        ItemApi.Sku own = catalog.sku(bundle.sku_uid);
        JsonArray items = new JsonArray();
        items.add(marketItem(own));
        JsonArray targets = new JsonArray();
        long sum = 0;
        for (String uid : bundle.contents) {
            ItemApi.Sku sku = catalog.sku(uid);
            targets.add(marketItem(sku));
            sum += sku.price;
        }
        JsonObject activity = new JsonObject();
        activity.addProperty("activity_uid", bundle.activity_uid);
        activity.addProperty("activity_name", own.item_name);
        activity.addProperty("tool_code", "SuitTool");
        activity.add("item_list", items);
        activity.add("target_item_list", targets);
        JsonObject info = new JsonObject();
        info.add("market_activity", activity);
        info.addProperty("discount_amount", sum - own.price);
        return info;
    }

    private JsonObject marketItem(ItemApi.Sku sku) {
        JsonObject item = new JsonObject();
        item.addProperty("item_uid", sku.item_uid);
        item.addProperty("item_sku_uid", sku.sku_uid);
        item.addProperty("item_name", sku.item_name);
        item.addProperty("sku_snapshot", sku.sku_snapshot);
        item.addProperty("unit_price", sku.price);
        item.addProperty("number", 1);
        item.addProperty("icon_url", server.api(ItemApi.class).icon(sku.item_uid));
        return item;
    }
}
