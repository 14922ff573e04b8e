/*
 * Stand-in for the shop backend's orders (see ShopServer): orders made from a settlement of their
 * items, the parameters to pay one by a channel (Alipay, WeChat pay, UnionPay, Sumpay), refund
 * reasons and refunds. Paying is billing: an order stays unpaid until the channel's notice reaches
 * /order/notify (the address its pay parameters carry) or a test's own call to pay() stands in for
 * it; only the balance (pay type 9) pays at once, from the user's own balance. A paid order then
 * follows its parcels (DeliveryApi): shipped, then received.
 */
package com.lorbefen.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderApi implements ShopServer.Api {

    public static final int UNPAID = 10, PAID = 30, SHIPPED = 40, RECEIVED = 50;
    /** The shop's merchant key at the bank-card gateway, whose private half the app signs Sumpay orders with. */
    private static final KeyPair MERCHANT = merchantKeys();
    static final String[] REASONS = {"拍错/多拍/不想要", "商品质量问题", "与描述不符", "未按约定时间发货"};

    static class Order {
        String order_uid, user;
        int order_status = UNPAID, payment_id;
        long pay_amount;
        JsonArray items;
        /** What the order was made with: consignee, store_uid, coupon. */
        JsonObject in;
        final Map<String, JsonObject> refunds = new LinkedHashMap<String, JsonObject>();
    }

    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private ShopServer server;

    @Override
    public void install(final ShopServer server) {
        this.server = server;
        server.register("/order/add", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject order = JsonParser.parseString(ShopServer.need(params, "order")).getAsJsonObject();
                long balance = order.has("use_balance_amount") ? order.get("use_balance_amount").getAsLong() : 0;
                long points = order.has("use_point_amount") ? order.get("use_point_amount").getAsLong() : 0;
                return reply(create(user(params), Collections.singletonList(order), order, balance, points));
            }
        });
        server.register("/multiple/order/add", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                List<JsonObject> shops = new ArrayList<JsonObject>();
                for (JsonElement order : JsonParser.parseString(ShopServer.need(params, "order_list")).getAsJsonArray()) {
                    shops.add(order.getAsJsonObject());
                }
                JsonObject in = new JsonObject();
                in.addProperty("payment_id", Integer.parseInt(ShopServer.need(params, "payment_id")));
                long balance = Long.parseLong(params.containsKey("use_balance_amount") ? params.get("use_balance_amount") : "0");
                long points = Long.parseLong(params.containsKey("use_point_amount") ? params.get("use_point_amount") : "0");
                return reply(create(user(params), shops, in, balance, points));
            }
        });
        server.register("/order/payment", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                Order order = unpaid(params);
                String type = ShopServer.need(params, "pay_type");
                JsonObject p = new JsonObject();
                String amount = String.valueOf(order.pay_amount);
                String notify = server.baseUrl() + "/order/notify?order_uid=" + order.order_uid;
                if ("1".equals(type)) {
                    p.addProperty("param", "out_trade_no=\"" + order.order_uid + "\"&total_fee=\"" + amount
                            + "\"&notify_url=\"" + notify + "\"");
                } else if ("2".equals(type)) {
                    p.addProperty("appid", "wx-stub");
                    p.addProperty("partnerid", "stub-partner");
                    // The prepayid field carries this stub's own /order/notify address for the
                    // order. A real WeChat Pay prepay id is issued by WeChat's unified order call
                    // and is not a URL.
                    p.addProperty("prepayid", notify);
                    p.addProperty("package", "Sign=WXPay");
                    p.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                    p.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    // This sign is only the Java hashCode of the order uid and amount, written in
                    // hex, and no key is used. WeChat Pay's app sign is computed over the request
                    // parameters with the merchant's API key, so a real WeChat client would reject
                    // this sign.
                    p.addProperty("sign", Integer.toHexString((order.order_uid + amount).hashCode()));
                } else if ("3".equals(type)) {
                    // The UnionPay transaction number (tn) is set to the same notify address. A
                    // real tn is issued by UnionPay when the order is placed with it.
                    p.addProperty("tn", notify);
                } else if ("7".equals(type)) {
                    p.addProperty("app_id", "stub-app");
                    p.addProperty("mch_private_key", Base64.getEncoder().encodeToString(MERCHANT.getPrivate().getEncoded()));
                    p.addProperty("mer_id", "stub-merchant");
                    p.addProperty("cstno", order.user);
                    p.addProperty("order_no", order.order_uid);
                    p.addProperty("order_amt", String.format("%d.%02d", order.pay_amount / 100, order.pay_amount % 100));
                    p.addProperty("cur_type", "CNY");
                    p.addProperty("order_time", UserApi.time(System.currentTimeMillis()).replaceAll("\\D", ""));
                    p.addProperty("goods_name", order.items.get(0).getAsJsonObject().get("item_name").getAsString());
                    p.addProperty("notify_url", notify);
                } else if ("9".equals(type)) {
                    server.api(UserApi.class).charge(order.user, order.pay_amount);
                    order.order_status = PAID;
                } else {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, "不支持的支付方式");
                }
                JsonObject data = new JsonObject();
                data.addProperty("pay_amount", order.pay_amount);
                data.add("params", p);
                return data;
            }
        });
        server.registerOpen("/order/notify", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                pay(ShopServer.need(params, "order_uid"));
                return null;
            }
        });
        server.register("/order/update_payment", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                unpaid(params).payment_id = Integer.parseInt(ShopServer.need(params, "pay_type"));
                return null;
            }
        });
        server.register("/order/refund_reason_list", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                JsonArray list = new JsonArray();
                for (int i = 0; i < REASONS.length; i++) {
                    JsonObject reason = new JsonObject();
                    reason.addProperty("refund_reason_id", i + 1);
                    reason.addProperty("refund_reason", REASONS[i]);
                    list.add(reason);
                }
                JsonObject data = new JsonObject();
                data.add("refund_reason_list", list);
                return data;
            }
        });
        server.register("/order/refund", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                Order order = order(params);
                if (order.order_status == UNPAID) {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, "订单未支付，无法退款");
                }
                JsonArray refunds = JsonParser.parseString(ShopServer.need(params, "refund_list")).getAsJsonArray();
                Map<String, JsonObject> checked = new LinkedHashMap<String, JsonObject>();
                for (JsonElement e : refunds) {
                    JsonObject refund = e.getAsJsonObject();
                    String sku = refund.has("sku_uid") ? refund.get("sku_uid").getAsString() : "";
                    JsonObject item = null;
                    for (JsonElement i : order.items) {
                        item = sku.equals(i.getAsJsonObject().get("item_sku_uid").getAsString()) ? i.getAsJsonObject() : item;
                    }
                    int reason = refund.get("refund_reason_id").getAsInt();
                    long amount = refund.has("refund_amount") ? Long.parseLong(refund.get("refund_amount").getAsString()) : 0;
                    if (item == null || order.refunds.containsKey(sku)) {
                        throw new ShopServer.Failure(ShopServer.BAD_PARAM, item == null ? "订单中没有该商品" : "该商品已申请退款");
                    }
                    if (reason < 1 || reason > REASONS.length) {
                        throw new ShopServer.Failure(ShopServer.BAD_PARAM, "请选择退款原因");
                    }
                    if (amount <= 0 || amount > item.get("payment_amount").getAsLong()) {
                        throw new ShopServer.Failure(ShopServer.BAD_PARAM, "退款金额超出可退金额");
                    }
                    checked.put(sku, refund);
                }
                order.refunds.putAll(checked);
                return null;
            }
        });
    }

    /** The shop's merchant public key (X.509, Base64), as the gateway registers it. */
    public static String merchantPublicKey() {
        return Base64.getEncoder().encodeToString(MERCHANT.getPublic().getEncoded());
    }

    private static KeyPair merchantKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The payment channel's notice that the order was paid (or a test's own call standing in for it). */
    public void pay(String orderUid) {
        follow(orderUid, UNPAID, PAID);
    }

    /** The order moves on to the next state, if it is in the one before. */
    void follow(String orderUid, int from, int to) {
        Order order = orders.get(orderUid);
        if (order != null && order.order_status == from) {
            order.order_status = to;
        }
    }

    public int status(String orderUid) {
        return orders.get(orderUid).order_status;
    }

    /** Whether the user has paid the deposit of this rising auction. */
    boolean paidDeposit(String user, ItemApi.Activity auction) {
        for (Order order : orders.values()) {
            if (order.user.equals(user) && order.order_status != UNPAID) {
                for (JsonElement item : order.items) {
                    if (item.getAsJsonObject().get("item_type").getAsInt() == ItemApi.DEPOSIT
                            && item.getAsJsonObject().get("item_uid").getAsString().equals(
                            server.api(ItemApi.class).skus.get(auction.sku_uid).item_uid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** One order of the items of one or more shops, each shop's settled on its own; balance (cents) and points are paid at once. */
    private Order create(String user, List<JsonObject> shops, JsonObject in, long balance, long points) throws ShopServer.Failure {
        TradeApi trade = server.api(TradeApi.class);
        long due = 0;
        for (JsonObject shop : shops) {
            JsonObject settlement = trade.settle(user, shop.getAsJsonArray("order_item_list").toString(), false);
            due += settlement.get("total_price").getAsLong() - settlement.get("discount_amount").getAsLong()
                    + settlement.get("delivery_fee").getAsLong();
        }
        String coupon = in.has("coupon_uid") ? in.get("coupon_uid").getAsString() : null;
        if (coupon != null && !shops.isEmpty()) {
            JsonArray usable = server.api(UserApi.class).usable(user, trade.settle(user, shops.get(0)
                    .getAsJsonArray("order_item_list").toString(), false).get("total_price").getAsLong(), coupon);
            if (usable.size() == 0) {
                throw new ShopServer.Failure(ShopServer.BAD_PARAM, "优惠券不可用");
            }
            due = Math.max(0, due - usable.get(0).getAsJsonObject().get("discount_amount").getAsLong());
        }
        if (shops.isEmpty() || balance < 0 || balance > due) {
            throw new ShopServer.Failure(ShopServer.BAD_PARAM, shops.isEmpty() ? "请选择商品" : "余额使用金额有误");
        }
        long pointMoney = (long) (points * UserApi.POINT_RATE);
        if (points < 0 || pointMoney > due - balance) {
            throw new ShopServer.Failure(ShopServer.BAD_PARAM, "积分使用数量有误");
        }
        server.api(UserApi.class).charge(user, balance, points);
        server.api(UserApi.class).useCoupon(user, coupon);
        Order order = new Order();
        order.in = in;
        order.items = new JsonArray();
        for (JsonObject shop : shops) {
            order.items.addAll(trade.settle(user, shop.getAsJsonArray("order_item_list").toString(), true).getAsJsonArray("item_list"));
        }
        order.order_uid = String.valueOf(20000 + orders.size() + 1);
        order.user = user;
        order.payment_id = in.has("payment_id") ? in.get("payment_id").getAsInt() : 0;
        order.pay_amount = due - balance - pointMoney;
        order.order_status = order.pay_amount == 0 ? PAID : UNPAID;
        Set<String> skus = new HashSet<String>();
        for (JsonElement item : order.items) {
            JsonObject line = item.getAsJsonObject();
            line.addProperty("payment_amount", line.get("unit_price").getAsLong() * line.get("number").getAsLong());
            skus.add(line.get("item_sku_uid").getAsString());
        }
        if (in.has("source_type") && in.get("source_type").getAsInt() == 1) {
            trade.removeOrdered(user, skus);
        }
        orders.put(order.order_uid, order);
        return order;
    }

    private static JsonObject reply(Order order) {
        JsonObject data = new JsonObject();
        data.addProperty("order_uid", order.order_uid);
        data.addProperty("order_status", String.valueOf(order.order_status));
        return data;
    }

    Order order(Map<String, String> params) throws ShopServer.Failure {
        Order order = orders.get(ShopServer.need(params, "order_uid"));
        if (order == null || !order.user.equals(user(params))) {
            throw new ShopServer.Failure(ShopServer.NOT_FOUND, "订单不存在");
        }
        return order;
    }

    private Order unpaid(Map<String, String> params) throws ShopServer.Failure {
        Order order = order(params);
        if (order.order_status != UNPAID) {
            throw new ShopServer.Failure(ShopServer.BAD_PARAM, "订单已支付");
        }
        return order;
    }

    private String user(Map<String, String> params) throws ShopServer.Failure {
        return server.api(UserApi.class).user(params);
    }
}
