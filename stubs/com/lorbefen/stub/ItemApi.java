/*
 * Stand-in for the shop backend's items and marketing (see ShopServer): a catalog of items with
 * SKUs, prices (cents) and stock, and the state of their second kill, group buy and rising or
 * falling auctions (times in ms, lifecycle 1 not started, 2 running, 4 ended). Taking part in an
 * activity earns the user the right to buy one unit at the activity's price.
 */
package com.lorbefen.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ItemApi implements ShopServer.Api {

    public static final int SECKILL = 13, GROUP_BUY = 14, AUCTION = 15, DEPOSIT = 16;
    static final long HOUR = 3600000L;

    /** A SKU with its item's fields; the catalog's unit of stock. */
    public static class Sku {
        final String sku_uid, item_uid, item_name, sku_snapshot;
        final long seller_id, market_price;
        long price;
        public int stock;
        int item_type;
        /** Added services: uid to {service_uid, service_name, service_price}. */
        final Map<String, JsonObject> services = new LinkedHashMap<String, JsonObject>();
        /** More fields of the item as the app reads it (cross-border info, a sale set's items). */
        final JsonObject extra = new JsonObject();

        Sku(String sku_uid, String item_uid, String item_name, String sku_snapshot, long seller_id, long price, int stock) {
            this.sku_uid = sku_uid;
            this.item_uid = item_uid;
            this.item_name = item_name;
            this.sku_snapshot = sku_snapshot;
            this.seller_id = seller_id;
            this.market_price = price + price / 5;
            this.price = price;
            this.stock = stock;
        }
    }

    /** A timed activity on one SKU; for auctions also the bids. */
    static class Activity {
        final String uid, sku_uid;
        final int type;
        long start_time, end_time, starting_price, price, price_unit, end_price, time_unit, deposit_price;
        int sales, auction_type;
        String buyer;
        final Map<String, Long> bids = new HashMap<String, Long>();

        Activity(String uid, int type, String sku_uid) {
            this.uid = uid;
            this.type = type;
            this.sku_uid = sku_uid;
        }
    }

    public final Map<String, Sku> skus = new LinkedHashMap<String, Sku>();
    final Map<String, Activity> activities = new HashMap<String, Activity>();
    /** user + sku: the activity price the user may buy one unit at. */
    private final Map<String, Long> rights = new HashMap<String, Long>();
    private final Set<String> used = new HashSet<String>();
    private ShopServer server;

    @Override
    public void install(ShopServer server) {
        this.server = server;
        long now = System.currentTimeMillis();
        add(new Sku("1011", "101", "保温杯", "白色", 1, 5900, 10)).services.put("s101", service("s101", "延保一年", 1000));
        add(new Sku("1012", "101", "保温杯", "黑色", 1, 6900, 2));
        add(new Sku("1021", "102", "帆布包", "米色", 2, 12900, 5));
        activity(add(new Sku("1031", "103", "秒杀电饭煲", "3L", 1, 19900, 3)), "301", SECKILL, now, 990);
        Activity group = activity(add(new Sku("1041", "104", "团购茶叶", "250g", 1, 8800, 20)), "401", GROUP_BUY, now, 5800);
        group.sales = 6;
        Activity up = activity(add(new Sku("1051", "105", "拍卖字画", "一幅", 1, 100000, 1)), "501", AUCTION, now, 10000);
        up.auction_type = 1;
        up.price_unit = 500;
        up.end_price = 50000;
        up.deposit_price = 2000;
        up.time_unit = 300;
        add(new Sku("1052", "105", "拍卖字画保证金", "保证金", 1, 2000, 1000)).item_type = DEPOSIT;
        Activity down = activity(add(new Sku("1061", "106", "降价拍手表", "一块", 1, 90000, 1)), "502", AUCTION, now, 20000);
        down.auction_type = 2;
        down.price_unit = 1000;
        down.end_price = 5000;
        down.time_unit = 600;
        server.register("/item/seckill/status", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                return status("seckill", state(find(params, "seckill_uid", SECKILL), null));
            }
        });
        server.register("/item/group_buy/status", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                return status("group_buy", state(find(params, "group_buy_uid", GROUP_BUY), null));
            }
        });
        server.register("/item/auction/status", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject data = status("auction", state(find(params, "auction_uid", AUCTION),
                        server.api(UserApi.class).userOrNull(params)));
                data.add("time", data.remove("current_time"));
                return data;
            }
        });
        server.register("/item/seckill/buy", new Join(SECKILL, "seckill_uid"));
        server.register("/item/group_buy/join", new Join(GROUP_BUY, "group_buy_uid"));
        server.register("/item/auction/down/bid", new Join(AUCTION, null));
        server.register("/item/auction/up/bid", new Join(AUCTION, null));
    }

    /** Seckill, group buy and the falling auction: one unit at the current price; the rising auction: a bid. */
    private class Join implements ShopServer.Handler {
        final int type;
        final String key;

        Join(int type, String key) {
            this.type = type;
            this.key = key;
        }

        @Override
        public Object handle(Map<String, String> params) throws ShopServer.Failure {
            String user = server.api(UserApi.class).user(params);
            Sku sku = sku(ShopServer.need(params, "sku_uid"));
            Activity a = key == null ? activityOf(sku.sku_uid, type) : find(params, key, type);
            if (!a.sku_uid.equals(sku.sku_uid)) {
                throw new ShopServer.Failure(ShopServer.BAD_PARAM, "商品不在活动中");
            }
            if (lifecycle(a) != 2) {
                throw new ShopServer.Failure(ShopServer.BAD_PARAM, lifecycle(a) == 1 ? "活动未开始" : "活动已结束");
            }
            if (a.auction_type == 1) {
                long price = Long.parseLong(ShopServer.need(params, "price"));
                if (!server.api(OrderApi.class).paidDeposit(user, a)) {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, "请先缴纳保证金");
                }
                if (price < a.price + a.price_unit) {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, "出价须高于当前价" + a.price_unit + "分以上");
                }
                a.price = price;
                a.bids.put(user, price);
                a.buyer = user;
                a.end_time = Math.max(a.end_time, System.currentTimeMillis() + a.time_unit * 1000);
                return null;
            }
            if (rights.containsKey(user + sku.sku_uid) || used.contains(user + sku.sku_uid)) {
                throw new ShopServer.Failure(ShopServer.BAD_PARAM, "您已参加过该活动");
            }
            if (sku.stock <= 0) {
                throw new ShopServer.Failure(ShopServer.BAD_PARAM, "已抢光");
            }
            long price = price(a);
            if (a.type == AUCTION) {
                a.buyer = user;
                a.bids.put(user, price);
            }
            a.sales++;
            rights.put(user + sku.sku_uid, price);
            return null;
        }
    }

    /** The price this user pays for one unit of the SKU under its activity; the right is used up once charged. */
    long marketPrice(String user, Sku sku, boolean charge) throws ShopServer.Failure {
        Activity a = activityOf(sku.sku_uid, sku.item_type);
        if (a.auction_type == 1 && user.equals(a.buyer) && lifecycle(a) == 4 && !used.contains(user + sku.sku_uid)) {
            rights.put(user + sku.sku_uid, a.price);
        }
        Long price = rights.get(user + sku.sku_uid);
        if (price == null) {
            throw new ShopServer.Failure(ShopServer.BAD_PARAM, "未获得" + sku.item_name + "的购买资格");
        }
        if (charge) {
            rights.remove(user + sku.sku_uid);
            used.add(user + sku.sku_uid);
        }
        return price;
    }

    /** A test's own restart of an activity: running for an hour more, its SKU's stock back, no bids or buyer. */
    public void restart(String activityUid, int stock) {
        Activity a = activities.get(activityUid);
        a.end_time = System.currentTimeMillis() + HOUR;
        a.bids.clear();
        a.buyer = null;
        a.price = a.starting_price;
        skus.get(a.sku_uid).stock = stock;
    }

    public Sku sku(String uid) throws ShopServer.Failure {
        Sku sku = skus.get(uid);
        if (sku == null) {
            throw new ShopServer.Failure(ShopServer.NOT_FOUND, "商品不存在");
        }
        return sku;
    }

    /** The item of a SKU as the app reads it in lists (MKItem). */
    public JsonObject item(Sku sku) {
        JsonObject item = new JsonObject();
        item.addProperty("item_uid", sku.item_uid);
        item.addProperty("item_name", sku.item_name);
        item.addProperty("seller_id", sku.seller_id);
        item.addProperty("item_type", sku.item_type);
        item.addProperty("icon_url", icon(sku.item_uid));
        item.addProperty("wireless_price", sku.price);
        item.addProperty("market_price", sku.market_price);
        for (Map.Entry<String, JsonElement> field : sku.extra.entrySet()) {
            item.add(field.getKey(), field.getValue().deepCopy());
        }
        return item;
    }

    JsonObject service(String uid, String name, long price) {
        server.putFile(uid + ".png", StoreApi.png(0xF9A825));
        JsonObject service = new JsonObject();
        service.addProperty("service_uid", uid);
        service.addProperty("service_name", name);
        service.addProperty("service_price", price);
        return service;
    }

    /** The address of an item's or a service's picture, a solid placeholder the server serves. */
    String icon(String uid) {
        return server.fileUrl(uid + ".png");
    }

    private Sku add(Sku sku) {
        server.putFile(sku.item_uid + ".png", StoreApi.png(0x1565C0 + skus.size() * 0x100810));
        skus.put(sku.sku_uid, sku);
        return sku;
    }

    private Activity activity(Sku sku, String uid, int type, long now, long price) {
        Activity a = new Activity(uid, type, sku.sku_uid);
        a.start_time = now - HOUR;
        a.end_time = now + HOUR;
        a.starting_price = a.price = price;
        sku.item_type = type;
        activities.put(uid, a);
        return a;
    }

    Activity activityOf(String sku_uid, int type) throws ShopServer.Failure {
        for (Activity a : activities.values()) {
            if (a.sku_uid.equals(sku_uid) && a.type == type) {
                return a;
            }
        }
        throw new ShopServer.Failure(ShopServer.NOT_FOUND, "活动不存在");
    }

    private Activity find(Map<String, String> params, String key, int type) throws ShopServer.Failure {
        Activity a = activities.get(ShopServer.need(params, key));
        if (a == null || a.type != type) {
            throw new ShopServer.Failure(ShopServer.NOT_FOUND, "活动不存在");
        }
        return a;
    }

    int lifecycle(Activity a) {
        long now = System.currentTimeMillis();
        boolean soldOut = skus.get(a.sku_uid).stock <= 0 || (a.type == AUCTION && a.auction_type != 1 && a.buyer != null);
        return now < a.start_time ? 1 : now >= a.end_time || soldOut ? 4 : 2;
    }

    /** The falling auction's price drops one unit each time_unit seconds from the start, down to end_price. */
    private long price(Activity a) {
        if (a.type != AUCTION || a.auction_type == 1) {
            return a.price;
        }
        if (a.buyer != null) {
            return a.bids.get(a.buyer);
        }
        long cuts = Math.max(0, (System.currentTimeMillis() - a.start_time) / (a.time_unit * 1000));
        return Math.max(a.end_price, a.price - cuts * a.price_unit);
    }

    /** The activity's state under key, with the server's time and the interval (ms) to ask again. */
    private JsonObject status(String key, JsonObject state) {
        JsonObject data = new JsonObject();
        data.add(key, state);
        data.addProperty("current_time", System.currentTimeMillis());
        data.addProperty("time_interval", 3000);
        return data;
    }

    JsonObject state(Activity a, String user) {
        JsonObject s = new JsonObject();
        s.addProperty(a.type == SECKILL ? "seckill_uid" : a.type == GROUP_BUY ? "group_buy_uid" : "auction_uid", a.uid);
        int lifecycle = lifecycle(a);
        if (a.type == AUCTION && a.auction_type == 1 && user != null) {
            // The rising auction's own states for this user: 11 may bid (deposit paid), 12 won and to pay.
            if (lifecycle == 2 && server.api(OrderApi.class).paidDeposit(user, a)) {
                lifecycle = 11;
            } else if (lifecycle == 4 && user.equals(a.buyer)) {
                lifecycle = 12;
            }
        }
        s.addProperty("lifecycle", lifecycle);
        s.addProperty("start_time", a.start_time);
        s.addProperty("end_time", a.end_time);
        s.addProperty("price", price(a));
        s.addProperty("sales", a.sales);
        s.addProperty("stock_num", skus.get(a.sku_uid).stock);
        if (a.type == AUCTION) {
            long cut = (a.time_unit * 1000);
            s.addProperty("next_cut_time", a.auction_type == 1 ? a.end_time
                    : a.start_time + ((System.currentTimeMillis() - a.start_time) / cut + 1) * cut);
            s.addProperty("my_price", user != null && a.bids.containsKey(user) ? a.bids.get(user) : 0);
            s.addProperty("is_buyer", user != null && user.equals(a.buyer) ? 1 : 0);
        }
        return s;
    }
}
