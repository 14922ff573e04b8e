/*
 * Stand-in for the shop backend's home page and keyword search (see ShopServer). The home page is
 * built from the catalog (ItemApi) when it is asked for, with an entry for each component the app
 * draws (cards of every style, four-item nav, image, marquee, title, products one and two a row)
 * and the links to screens that other stand-ins add with nav(), four to a nav row. The search lists the catalog's
 * items whose name holds the keyword. Pictures are plain solid squares, one colour a name.
 */
package com.lorbefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class HomeApi implements ShopServer.Api {

    private static final String[] CARD_STYLES = {"style3-1", "style3-3", "style3-4", "style4-1", "style4-2",
            "style4-3", "style4-4", "style4-6", "style4-7", "style4-8"};

    /** The home page's four-item nav: text to link, in order. */
    private final Map<String, String> navs = new LinkedHashMap<String, String>();
    private ShopServer server;

    /** Adds a link to a screen to the home page's nav. */
    public void nav(String text, String path) {
        navs.put(text, path);
    }

    @Override
    public void install(ShopServer server) {
        this.server = server;
        server.registerOpen("/homepage", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonObject data = new JsonObject();
                data.add("component", page());
                return data;
            }
        });
        server.register("/item/search", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                return search(ShopServer.need(params, "keyword").toLowerCase(), number(params, "offset", 0),
                        number(params, "count", 20));
            }
        });
    }

    private JsonObject search(String keyword, int offset, int count) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (ItemApi.Sku sku : items()) {
            if (sku.item_name.toLowerCase().contains(keyword)) {
                JsonObject item = new JsonObject();
                item.addProperty("item_uid", sku.item_uid);
                item.addProperty("item_name", sku.item_name);
                item.addProperty("icon_url", picture(sku.item_uid));
                item.addProperty("wireless_price", sku.price);
                item.addProperty("market_price", sku.market_price);
                found.add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + count; i++) {
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("item_list", list);
        data.addProperty("total_count", found.size());
        return data;
    }

    private JsonArray page() {
        List<ItemApi.Sku> items = items();
        JsonArray page = new JsonArray();
        page.add(entry("image", link(null, picture("banner", 16, 7), detail(items.get(0)))));
        JsonArray nav = new JsonArray();
        for (Map.Entry<String, String> link : navs.entrySet()) {
            nav.add(link(link.getKey(), picture(link.getKey()), server.baseUrl() + link.getValue()));
            if (nav.size() == 4 && navs.size() > 4) {
                page.add(entry("fourItemNav", nav));
                nav = new JsonArray();
            }
        }
        for (int i = 0; nav.size() < 4 && i < items.size(); i++) {
            nav.add(link(items.get(i).item_name, picture(items.get(i).item_uid), detail(items.get(i))));
        }
        page.add(entry("fourItemNav", nav));
        JsonObject marquee = new JsonObject();
        marquee.addProperty("label", picture("marquee"));
        JsonArray news = new JsonArray();
        for (ItemApi.Sku sku : items) {
            news.add(link(sku.item_name + " 热卖中", null, detail(sku)));
        }
        marquee.add("itemList", news);
        page.add(entry("marquee", marquee));
        for (String style : CARD_STYLES) {
            JsonObject card = new JsonObject();
            card.addProperty("type", style);
            card.addProperty("needBorder", true);
            JsonArray cells = new JsonArray();
            for (int i = 0; i < 4; i++) {
                ItemApi.Sku sku = items.get(i % items.size());
                cells.add(link(null, picture(sku.item_uid), detail(sku)));
            }
            card.add("itemList", cells);
            page.add(entry("card", card));
        }
        page.add(entry("dividerBlank", new JsonObject()));
        for (String type : new String[]{"1", "2"}) {
            JsonObject title = new JsonObject();
            title.addProperty("title", "1".equals(type) ? "热卖商品" : "猜你喜欢");
            title.addProperty("description", "每日更新");
            title.addProperty("bgColor", "#FFFFFF");
            title.addProperty("borderColor", "#E4393C");
            page.add(entry("componentTitle", title));
            JsonArray products = new JsonArray();
            for (ItemApi.Sku sku : items) {
                JsonObject product = link(sku.item_name, picture(sku.item_uid), detail(sku));
                product.addProperty("wirelessPrice", String.valueOf(sku.price));
                product.addProperty("marketPrice", String.valueOf(sku.market_price));
                products.add(product);
            }
            JsonObject value = new JsonObject();
            value.addProperty("productType", type);
            value.add("productList", products);
            page.add(entry("product", value));
        }
        return page;
    }

    /** The catalog's items, each by its first SKU. */
    private List<ItemApi.Sku> items() {
        Map<String, ItemApi.Sku> items = new LinkedHashMap<String, ItemApi.Sku>();
        for (ItemApi.Sku sku : server.api(ItemApi.class).skus.values()) {
            if (!items.containsKey(sku.item_uid)) {
                items.put(sku.item_uid, sku);
            }
        }
        return new ArrayList<ItemApi.Sku>(items.values());
    }

    private String detail(ItemApi.Sku sku) {
        return server.baseUrl() + "/detail.html?item_uid=" + sku.item_uid;
    }

    private static JsonObject entry(String valueType, JsonElement value) {
        JsonObject entry = new JsonObject();
        entry.addProperty("valueType", valueType);
        entry.add("value", value);
        return entry;
    }

    private static JsonObject link(String text, String imageUrl, String targetUrl) {
        JsonObject link = new JsonObject();
        link.addProperty("text", text);
        link.addProperty("imageUrl", imageUrl);
        link.addProperty("targetUrl", targetUrl);
        return link;
    }

    private String picture(String name) {
        return picture(name, 8, 8);
    }

    /** A solid picture served by the stand-in, its colour taken from the name. */
    private String picture(String name, int width, int height) {
        String file = "home-" + Integer.toHexString(name.hashCode()) + ".png";
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor(name.hashCode() * 0.618f % 1, 0.5f, 0.9f);
        for (int i = 0; i < width * height; i++) {
            image.setRGB(i % width, i / width, color.getRGB());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.putFile(file, png.toByteArray());
        return server.fileUrl(file);
    }

    private static int number(Map<String, String> params, String key, int otherwise) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }
}
