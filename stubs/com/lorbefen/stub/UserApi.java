/*
 * Stand-in for the shop backend's users (see ShopServer): SMS codes it issues (type 1 register,
 * 2 reset password; a test reads them with smsCode, as a phone would), registration, log in and
 * out, passwords, the session token of a logged-in user (sent back as session_token), user info,
 * wealth accounts, identity verification, collected items and coupons; the messages page
 * (message.html), with no messages, as none is sent here.
 */
package com.lorbefen.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class UserApi implements ShopServer.Api {

    public static final int UNUSED = 30, USED = 50, EXPIRED = 60;
    /** What a point is worth (cents), sent as the points account's exchange_rate. */
    static final double POINT_RATE = 0.1;

    static class User {
        final String mobile;
        String password;
        long balance, points;
        JsonObject auth_info;
        final Set<String> collection = new LinkedHashSet<String>();
        final List<Coupon> coupons = new ArrayList<Coupon>();

        User(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }
    }

    /** A coupon: discount_amount off an order of at least quota cents, until end_time; its "quota" property is the face value. */
    static class Coupon {
        String coupon_uid, name, content, start_time, end_time, tool_code = "CouponTool";
        long discount_amount, quota;
        boolean used;

        int status() {
            return used ? USED : end_time.compareTo(time(System.currentTimeMillis())) < 0 ? EXPIRED : UNUSED;
        }

        JsonObject json() {
            JsonObject json = new Gson().toJsonTree(this).getAsJsonObject();
            json.remove("quota");
            json.remove("used");
            JsonObject quota = new JsonObject();
            quota.addProperty("name", "quota");
            quota.addProperty("value", String.valueOf(discount_amount));
            JsonArray properties = new JsonArray();
            properties.add(quota);
            json.add("property_list", properties);
            return json;
        }
    }

    private final Map<String, User> users = new HashMap<String, User>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> codes = new HashMap<String, String>();
    /** Exchange codes not yet used: code to {discount, quota, days valid (negative: already expired)}. */
    public final Map<String, long[]> exchangeCodes = new LinkedHashMap<String, long[]>();
    private final Random random = new Random();
    private int coupons;

    @Override
    public void install(final ShopServer server) {
        exchangeCodes.put("NEW10", new long[]{1000, 10000, 30});
        exchangeCodes.put("OLD5", new long[]{500, 0, -1});
        server.registerPage("/message.html", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) {
                return AppApi.page("我的消息", "<p>暂无消息</p>");
            }
        });
        server.register("/user/send_msg", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                String mobile = mobile(params);
                String type = ShopServer.need(params, "type");
                if ("1".equals(type) == users.containsKey(mobile)) {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, users.containsKey(mobile) ? "该手机号已注册" : "该手机号未注册");
                }
                codes.put(type + mobile, String.valueOf(100000 + random.nextInt(900000)));
                return null;
            }
        });
        server.register("/user/register", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                String mobile = mobile(params);
                checkCode(params, "1", mobile);
                User user = new User(mobile, password(params, "password"));
                users.put(mobile, user);
                return session(mobile);
            }
        });
        server.register("/user/login", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                User user = users.get(mobile(params));
                if (user == null || !user.password.equals(params.get("password"))) {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, "手机号或密码错误");
                }
                return session(user.mobile);
            }
        });
        server.register("/user/logout", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                user(params);
                tokens.remove(params.get("session_token"));
                return null;
            }
        });
        server.register("/user/forget_password", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                String mobile = mobile(params);
                checkCode(params, "2", mobile);
                users.get(mobile).password = password(params, "new_password");
                return null;
            }
        });
        server.register("/user/modify_password", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                User user = users.get(user(params));
                if (!user.mobile.equals(params.get("mobile")) || !user.password.equals(params.get("old_password"))) {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, "原密码错误");
                }
                user.password = password(params, "new_password");
                return null;
            }
        });
        server.register("/user/info", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject user = new JsonObject();
                user.addProperty("user_name", user(params));
                JsonObject data = new JsonObject();
                data.add("user", user);
                return data;
            }
        });
        server.register("/user/wealth", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject data = new JsonObject();
                data.add("wealth_account_list", wealth(user(params), params.get("wealth_type")));
                return data;
            }
        });
        server.register("/user/auth_info", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject data = new JsonObject();
                data.add("auth_info", users.get(user(params)).auth_info);
                return data;
            }
        });
        server.register("/user/auth_info/update", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                JsonObject info = new JsonObject();
                info.addProperty("real_name", ShopServer.need(params, "real_name"));
                info.addProperty("id_card", ShopServer.need(params, "id_card"));
                info.addProperty("front_image", params.get("front_image"));
                info.addProperty("back_image", params.get("back_image"));
                users.get(user(params)).auth_info = info;
                return null;
            }
        });
        server.register("/user/collection/list", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                List<String> items = new ArrayList<String>(users.get(user(params)).collection);
                JsonArray list = new JsonArray();
                ItemApi catalog = server.api(ItemApi.class);
                for (String uid : page(items, params)) {
                    for (ItemApi.Sku sku : catalog.skus.values()) {
                        if (sku.item_uid.equals(uid)) {
                            list.add(catalog.item(sku));
                            break;
                        }
                    }
                }
                JsonObject data = new JsonObject();
                data.add("item_list", list);
                data.addProperty("total_count", items.size());
                return data;
            }
        });
        server.register("/user/collection/add", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                User user = users.get(user(params));
                user.collection.add(server.api(ItemApi.class).sku(ShopServer.need(params, "sku_uid")).item_uid);
                return null;
            }
        });
        server.register("/user/collection/delete", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                Set<String> collection = users.get(user(params)).collection;
                for (String uid : new Gson().fromJson(ShopServer.need(params, "item_uids"), String[].class)) {
                    collection.remove(uid);
                }
                return null;
            }
        });
        server.register("/user/coupon/list", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                int status = Integer.parseInt(ShopServer.need(params, "status"));
                List<Coupon> matching = new ArrayList<Coupon>();
                for (Coupon coupon : users.get(user(params)).coupons) {
                    if (coupon.status() == status) {
                        matching.add(coupon);
                    }
                }
                JsonArray list = new JsonArray();
                for (Coupon coupon : page(matching, params)) {
                    list.add(coupon.json());
                }
                JsonObject data = new JsonObject();
                data.add("coupon_list", list);
                return data;
            }
        });
        server.register("/user/coupon/exchange", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                User user = users.get(user(params));
                long[] rule = exchangeCodes.remove(ShopServer.need(params, "code"));
                if (rule == null) {
                    throw new ShopServer.Failure(ShopServer.BAD_PARAM, "兑换码无效或已使用");
                }
                long now = System.currentTimeMillis();
                Coupon coupon = new Coupon();
                coupon.coupon_uid = "c" + (++coupons);
                coupon.discount_amount = rule[0];
                coupon.quota = rule[1];
                coupon.name = "满" + rule[1] / 100 + "减" + rule[0] / 100;
                coupon.content = "全场通用";
                coupon.start_time = time(rule[2] < 0 ? now + rule[2] * 48 * ItemApi.HOUR : now);
                coupon.end_time = time(now + rule[2] * 24 * ItemApi.HOUR);
                user.coupons.add(coupon);
                JsonObject data = new JsonObject();
                data.addProperty("coupon_uid", coupon.coupon_uid);
                return data;
            }
        });
        server.register("/user/coupon/available", new ShopServer.Handler() {
            @Override
            public Object handle(Map<String, String> params) throws ShopServer.Failure {
                String user = user(params);
                long total = server.api(TradeApi.class).settle(user, params.get("cart_order_list"), false).get("total_price").getAsLong();
                JsonObject info = new JsonObject();
                info.add("available_coupon_list", usable(user, total, params.get("coupon_uid")));
                JsonObject data = new JsonObject();
                data.add("discount_info", info);
                return data;
            }
        });
    }

    /** The user's unused coupons (the one of this uid, when given) that an order of this total may use. */
    JsonArray usable(String user, long total, String uid) {
        JsonArray available = new JsonArray();
        for (Coupon coupon : users.get(user).coupons) {
            if ((uid == null || coupon.coupon_uid.equals(uid)) && coupon.status() == UNUSED && coupon.quota <= total) {
                available.add(coupon.json());
            }
        }
        return available;
    }

    void useCoupon(String user, String uid) {
        for (Coupon coupon : users.get(user).coupons) {
            coupon.used |= coupon.coupon_uid.equals(uid);
        }
    }

    /** The user's wealth accounts of this type (1 balance, 2 points; 0: both). */
    JsonArray wealth(String mobile, String type) {
        User user = users.get(mobile);
        JsonArray list = new JsonArray();
        for (int t = 1; t <= 2; t++) {
            if ("0".equals(type) || String.valueOf(t).equals(type)) {
                JsonObject account = new JsonObject();
                account.addProperty("wealth_account_uid", (t == 1 ? "balance-" : "points-") + user.mobile);
                account.addProperty("wealth_type", t);
                account.addProperty("amount", t == 1 ? user.balance : user.points);
                account.addProperty("exchange_rate", t == 1 ? 1.0 : POINT_RATE);
                account.addProperty("upper_limit", t == 1 ? user.balance : user.points);
                list.add(account);
            }
        }
        return list;
    }

    /** The logged-in user's mobile, or a failure. */
    public String user(Map<String, String> params) throws ShopServer.Failure {
        String user = userOrNull(params);
        if (user == null) {
            throw new ShopServer.Failure("40100", "请先登录");
        }
        return user;
    }

    public String userOrNull(Map<String, String> params) {
        return tokens.get(params.get("session_token"));
    }

    /** The code last sent to this mobile for this type, as the user's phone would show it. */
    public String smsCode(String mobile, String type) {
        return codes.get(type + mobile);
    }

    /** A test's own change of a user's balance (cents). */
    public void setBalance(String mobile, long balance) {
        users.get(mobile).balance = balance;
    }

    /** A test's own change of a user's points, credited as the balance is. */
    public void setPoints(String mobile, long points) {
        users.get(mobile).points = points;
    }

    void charge(String mobile, long amount) throws ShopServer.Failure {
        charge(mobile, amount, 0);
    }

    /** Takes balance (cents) and points together, or neither. */
    void charge(String mobile, long amount, long points) throws ShopServer.Failure {
        User user = users.get(mobile);
        if (amount > user.balance || points > user.points) {
            throw new ShopServer.Failure(ShopServer.BAD_PARAM, amount > user.balance ? "余额不足" : "积分不足");
        }
        user.balance -= amount;
        user.points -= points;
    }

    private JsonObject session(String mobile) {
        String token = "user-" + mobile + "-" + random.nextInt(1000000);
        tokens.put(token, mobile);
        JsonObject data = new JsonObject();
        data.addProperty("session_token", token);
        return data;
    }

    private void checkCode(Map<String, String> params, String type, String mobile) throws ShopServer.Failure {
        String code = codes.get(type + mobile);
        if (code == null || !code.equals(params.get("sms_code"))) {
            throw new ShopServer.Failure(ShopServer.BAD_PARAM, "短信验证码错误");
        }
        codes.remove(type + mobile);
    }

    private static String mobile(Map<String, String> params) throws ShopServer.Failure {
        String mobile = ShopServer.need(params, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ShopServer.Failure(ShopServer.BAD_PARAM, "手机号格式错误");
        }
        return mobile;
    }

    private static String password(Map<String, String> params, String key) throws ShopServer.Failure {
        String password = ShopServer.need(params, key);
        if (password.length() < 6) {
            throw new ShopServer.Failure(ShopServer.BAD_PARAM, "密码至少6位");
        }
        return password;
    }

    static <T> List<T> page(List<T> list, Map<String, String> params) {
        int offset = Math.min(list.size(), Integer.parseInt(params.containsKey("offset") ? params.get("offset") : "0"));
        int count = Integer.parseInt(params.containsKey("count") ? params.get("count") : "20");
        return list.subList(offset, Math.min(list.size(), offset + count));
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
