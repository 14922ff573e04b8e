/*
 * Keeps the shop API's endpoint addresses in public static String fields and rewrites all of them
 * when the base address changes. At class load the static block records each endpoint field's
 * declared path in PATHS, and build then sets every field to BASE_URL followed by that path.
 * Because build always starts from the recorded path rather than the field's current value,
 * repeated calls replace the base instead of stacking it. processUrl reloads both base values from
 * preferences but build uses only BASE_URL, so BASE_HTTPS_URL is never joined to a path here.
 */
package com.brilelia.lib.business.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The shop API's addresses. Each public field is declared with its path and holds base_url + path;
 * processUrl rebuilds them all from the "url_setting" preferences (base_url, base_https_url), so
 * they are not final: callers read them at call time.
 */
public class MKUrl {

    /**
     * These two are excluded from PATHS by their BASE_ prefix, so build never prefixes them; a new
     * base field needs the same prefix or it would be treated as a path.
     */
    public static String BASE_URL = "http://127.0.0.1:8090";
    public static String BASE_HTTPS_URL = "http://127.0.0.1:8090";

    /**
     * Each endpoint field is declared with a relative path and holds the full address once the
     * class is loaded, e.g. SESSION_REFRESH becomes BASE_URL followed by /session/refresh.
     */
    public static String SESSION_REFRESH = "/session/refresh";

    public static String GET_CONSIGNEE_LIST = "/consignee/list";
    public static String ADD_CONSIGNEE = "/consignee/add";
    public static String ADD_CONSIGNEE_WITH_LL = "/consignee/add_with_ll";
    public static String DELETE_CONSIGNEE = "/consignee/delete";
    public static String UPDATE_CONSIGNEE = "/consignee/update";
    public static String UPDATE_CONSIGNEE_BY_LL = "/consignee/update_by_ll";
    public static String DEFAULT_CONSIGNEE = "/consignee/set_default";

    public static String DELIVERY_GET = "/delivery/get";
    public static String DELIVERY_LIST = "/delivery/region_list";

    public static String STORE_GET_SELLER_LIST = "/store/seller_list";
    public static String STORE_GET_STORE_DETAIL = "/store/detail";
    public static String STORE_GET_STORE_DETAIL_BY_LL = "/store/detail_by_ll";
    public static String STORE_GET_STORE_DELIVERY_TYPE_SUPPORT = "/store/delivery_type_support";

    public static String MULTIPLE_ADD_ORDER = "/multiple/order/add";
    public static String SETTLEMENT_MULTIPLE = "/multiple/settlement";

    public static String ITEM_DETAIL = "/item/detail";
    public static String CART_ADD = "/cart/add";
    public static String CART_LIST = "/cart/list";
    public static String CART_UPDATE = "/cart/update";
    public static String CART_REMOVE = "/cart/remove";
    public static String CART_DISCOUNT_INFO_LIST = "/cart/discount_info_list";
    public static String CART_BARTER_ITEM_LIST = "/cart/barter_item_list";
    public static String SETTLEMENT = "/trade/settlement";

    public static String SECOND_KILL_STATUS = "/item/seckill/status";
    public static String SECOND_KILL_BUY = "/item/seckill/buy";
    public static String GROUP_BUY_STATUS = "/item/group_buy/status";
    public static String GROUP_BUY_JOIN = "/item/group_buy/join";
    public static String AUCTION_STATUS = "/item/auction/status";
    public static String AUCTION_UP_BID = "/item/auction/up/bid";
    public static String AUCTION_DOWN_BID = "/item/auction/down/bid";
    public static String ITEM_SEARCH = "/item/search";

    public static String ORDER_ADD = "/order/add";
    public static String ORDER_PAYMENT = "/order/payment";
    public static String ORDER_DETAIL = "/order/detail";
    public static String ORDER_UPDATE_PAYMENT = "/order/update_payment";
    public static String ORDER_REFUND_REASON_LIST = "/order/refund_reason_list";
    public static String ORDER_REFUND = "/order/refund";
    public static String ORDER_COMMENT = "/order/comment";

    public static String USER_SEND_MSG = "/user/send_msg";
    public static String USER_REGISTER = "/user/register";
    public static String USER_LOGIN = "/user/login";
    public static String USER_LOGOUT = "/user/logout";
    public static String USER_FORGET_PASSWORD = "/user/forget_password";
    public static String USER_MODIFY_PASSWORD = "/user/modify_password";
    public static String USER_INFO = "/user/info";
    public static String USER_WEALTH = "/user/wealth";
    public static String USER_AUTH_INFO = "/user/auth_info";
    public static String USER_AUTH_INFO_UPDATE = "/user/auth_info/update";
    public static String COLLECTION_LIST = "/user/collection/list";
    public static String COLLECTION_DELETE = "/user/collection/delete";
    public static String COUPON_LIST = "/user/coupon/list";
    public static String COUPON_EXCHANGE = "/user/coupon/exchange";
    public static String COUPON_AVAILABLE = "/user/coupon/available";

    // Keep this block after the fields: it records each field's path once, at class load.
    private static final Map<Field, String> PATHS = new LinkedHashMap<Field, String>();

    static {
        try {
            // getDeclaredFields also returns PATHS, which the checks skip because it is private
            // and not a String; the order of the returned fields is unspecified, which only
            // affects iteration order in the map.
            for (Field field : MKUrl.class.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isPublic(mod) && Modifier.isStatic(mod) && field.getType() == String.class
                        && !field.getName().startsWith("BASE_")) {
                    // Java runs static initializers in text order, so this read sees the declared
                    // path only because the fields are initialized above it; read earlier, it
                    // would get null and the address would become BASE_URL followed by "null".
                    PATHS.put(field, (String) field.get(null));
                }
            }
        } catch (IllegalAccessException e) {
            // A failure here makes class initialization fail with ExceptionInInitializerError, so
            // no field is left holding a bare path.
            throw new IllegalStateException(e);
        }
        // Builds full addresses from the default BASE_URL, so the fields are usable even if
        // processUrl is never called.
        build();
    }

    /**
     * Reads the base URLs saved under "url_setting" and rebuilds every address on them.
     */
    public static void processUrl(Context context) {
        // MODE_PRIVATE limits the file to this app; a missing key keeps the current value, so
        // empty preferences rebuild the same addresses.
        SharedPreferences setting = context.getSharedPreferences("url_setting", Context.MODE_PRIVATE);
        BASE_URL = setting.getString("base_url", BASE_URL);
        BASE_HTTPS_URL = setting.getString("base_https_url", BASE_HTTPS_URL);
        build();
    }

    private static void build() {
        try {
            for (Map.Entry<Field, String> entry : PATHS.entrySet()) {
                // Example: with base B and the recorded path /user/login, USER_LOGIN becomes
                // B/user/login on every call, however many times build runs.
                entry.getKey().set(null, BASE_URL + entry.getValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
