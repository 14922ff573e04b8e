/*
 * Stand-in data for the shop backend's cart (see ShopServer, TradeApi): the catalog's items that
 * give the cart its other kinds of lines, beside the plain and the trade-up (BARTER_ITEM) ones:
 * a spend-threshold item of seller 1, a cross-border (Higo) item with its tax rate, and a sale
 * set, a SKU of its own whose cart line holds the set's items. ShopServer installs the Apis in name
 * order, so the catalog (ItemApi) is filled before this adds to it.
 */
package com.lorbefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class ShopCartApi implements ShopServer.Api {

    public static final String MANJIAN_SKU = "1091", HIGO_SKU = "1081", SALE_SET_SKU = "1071", SALE_SET = "701";

    @Override
    public void install(ShopServer server) {
        ItemApi catalog = server.api(ItemApi.class);
        add(server, catalog, new ItemApi.Sku(MANJIAN_SKU, "109", "不锈钢筷子", "5双装", 1, 3900, 20));
        JsonObject higo = new JsonObject();
        higo.addProperty("tax_rate", 0.119);
        ItemApi.Sku milk = add(server, catalog, new ItemApi.Sku(HIGO_SKU, "108", "进口奶粉", "900g", 3, 19900, 10));
        milk.extra.addProperty("higo_mark", 1);
        milk.extra.add("higo_extra_info", higo);
        JsonArray parts = new JsonArray();
        parts.add(part(catalog.skus.get("1011")));
        parts.add(part(catalog.skus.get("1021")));
        JsonObject set = new JsonObject();
        set.addProperty("activity_uid", SALE_SET);
        set.add("item_list", parts);
        add(server, catalog, new ItemApi.Sku(SALE_SET_SKU, "107", "旅行套装", "杯+包", 2, 16900, 5)).extra.add("activity_info", set);
    }

    private static ItemApi.Sku add(ShopServer server, ItemApi catalog, ItemApi.Sku sku) {
        server.putFile(sku.item_uid + ".png", StoreApi.png(0x6A1B9A));
        catalog.skus.put(sku.sku_uid, sku);
        return sku;
    }

    /** One item of a sale set, as its cart line lists it. */
    private static JsonObject part(ItemApi.Sku sku) {
        JsonObject part = new JsonObject();
        part.addProperty("item_uid", sku.item_uid);
        part.addProperty("sku_uid", sku.sku_uid);
        part.addProperty("item_name", sku.item_name);
        part.addProperty("sku_snapshot", sku.sku_snapshot);
        part.addProperty("wireless_price", String.valueOf(sku.price));
        part.addProperty("number", 1);
        part.add("service_list", new JsonArray());
        return part;
    }
}
