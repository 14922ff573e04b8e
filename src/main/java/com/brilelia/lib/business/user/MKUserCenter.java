/*
 * Sends the user's requests and keeps the login state in MKStorage. Each method builds on
 * ApiUtils.getCommonParams, adds its fields, puts api_sign last over the finished map and hands
 * the map to the MKNetworkWrap instance: GET for reads and POST for changes. register and login
 * wrap the listener in keepingToken, which writes one token under both USER_TOKEN and
 * MKNetworkWrap.SESSION_TOKEN. isLogin compares those two keys and clearToken empties both, so the
 * three share that stored state. In this class only keepingToken writes a token.
 */
package com.brilelia.lib.business.user;

import android.text.TextUtils;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.item.get.MKItemListResponse;
import com.brilelia.lib.business.trade.settlement.MKCartOrder;
import com.brilelia.lib.business.user.authInfo.MKAuthInfoResponse;
import com.brilelia.lib.business.user.coupon.MKCouponAvailableResponse;
import com.brilelia.lib.business.user.coupon.MKCouponResponse;
import com.brilelia.lib.business.user.coupon.MKExchangeCouponResponse;
import com.brilelia.lib.business.user.userInfo.MKUserInfoResponse;
import com.brilelia.lib.business.user.wealth.MKWealthResponse;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.lib.utils.ApiUtils;
import com.brilelia.lib.utils.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static entry points for the user: registration, passwords, the session of a logged-in user, and
 * the user's info, wealth, collection, coupons and identity verification. A registration or log
 * in keeps the user's token in MKStorage; it then goes out as the session token of every call.
 */
public class MKUserCenter {

    /**
     * Storage key for the token this class saved, kept apart from the session key so isLogin can
     * compare the two.
     */
    private static final String USER_TOKEN = "user_token";

    /**
     * Logged in while the session the library sends is the one the log in opened.
     */
    public static boolean isLogin() {
        // Reads with a null default, so a missing key gives null and the isEmpty check then yields
        // false.
        String token = MKStorage.getStringValue(USER_TOKEN, null);
        // Both keys must hold the same non-empty value; if the session token was replaced, or
        // either key is empty, the result is false.
        return !TextUtils.isEmpty(token) && token.equals(MKStorage.getStringValue(MKNetworkWrap.SESSION_TOKEN, null));
    }

    public static void clearToken() {
        // Writes null under both keys, so neither stored token stays behind.
        MKStorage.setStringValue(USER_TOKEN, null);
        MKStorage.setStringValue(MKNetworkWrap.SESSION_TOKEN, null);
    }

    /**
     * Keeps the token of a registration or log in before the caller hears of it.
     */
    private static MKBusinessListener keepingToken(final MKBusinessListener listener) {
        return new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject mkBaseObject) {
                // The cast holds only because register and login ask MKNetworkWrap for
                // MKUserResponse.class; wrapping a call of any other reply type with this listener
                // would throw here.
                String token = ((MKUserResponse) mkBaseObject).getData().getSession_token();
                MKStorage.setStringValue(USER_TOKEN, token);
                // Both writes happen before the caller's onSuccess, so isLogin() is already true
                // inside it.
                MKStorage.setStringValue(MKNetworkWrap.SESSION_TOKEN, token);
                listener.onSuccess(mkBaseObject);
            }

            @Override
            public void onFail(MKBaseObject mkBaseObject) {
                // Failures pass straight through and leave any earlier stored token untouched.
                listener.onFail(mkBaseObject);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        };
    }

    public static void logout(MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("api_sign", ApiUtils.getApiSign(param));
        // This does not touch the stored tokens; clearToken does that, so isLogin stays true until
        // clearToken is called.
        MKNetworkWrap.getInstance().post(MKUrl.USER_LOGOUT, param, MKBaseResponse.class, listener);
    }

    /**
     * invitationCode is null unless the shop asks for one.
     */
    public static void register(String phone, String password, String sms, String invitationCode, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("mobile", phone);
        param.put("password", password);
        param.put("sms_code", sms);
        // A null or empty code is left out of the map, so it is neither sent nor signed.
        if (!TextUtils.isEmpty(invitationCode)) {
            param.put("invitation_code", invitationCode);
        }
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.USER_REGISTER, param, MKUserResponse.class, keepingToken(listener));
    }

    public static void login(String mobile, String password, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("mobile", mobile);
        param.put("password", password);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.USER_LOGIN, param, MKUserResponse.class, keepingToken(listener));
    }

    public static void getUserInfo(MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.USER_INFO, param, MKUserInfoResponse.class, listener);
    }

    /**
     * type: "1" for a registration, "2" for a password reset.
     */
    public static void sendMsg(String phone, String type, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("mobile", phone);
        // type is sent as given; this method does not check it against the two values above.
        param.put("type", type);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.USER_SEND_MSG, param, MKBaseResponse.class, listener);
    }

    public static void forgetPassword(String phone, String sms, String newPassword, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("mobile", phone);
        param.put("sms_code", sms);
        param.put("new_password", newPassword);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.USER_FORGET_PASSWORD, param, MKBaseResponse.class, listener);
    }

    public static void modifyPassword(String mobile, String newPassword, String oldPassword, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // The mobile goes along with both passwords; nothing here compares the new and old ones.
        param.put("mobile", mobile);
        param.put("new_password", newPassword);
        param.put("old_password", oldPassword);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.USER_MODIFY_PASSWORD, param, MKBaseResponse.class, listener);
    }

    /**
     * wealth_type 1 is the balance.
     */
    public static void getMyWealth(int wealth_type, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // The type goes as decimal text, e.g. 1 becomes "1".
        param.put("wealth_type", String.valueOf(wealth_type));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.USER_WEALTH, param, MKWealthResponse.class, listener);
    }

    public static void getCollectionList(int offset, int count, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // Both go as decimal text, e.g. offset 20 and count 10 become "20" and "10"; the reply is
        // read as an item list.
        param.put("offset", String.valueOf(offset));
        param.put("count", String.valueOf(count));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.COLLECTION_LIST, param, MKItemListResponse.class, listener);
    }

    /**
     * status: MKCoupon.STATUS_UNUSED, STATUS_USED or STATUS_EXPIRED.
     */
    public static void getCouponList(int status, int offset, int count, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // The status goes as text, beside the same offset and count paging as the collection list.
        param.put("status", String.valueOf(status));
        param.put("offset", String.valueOf(offset));
        param.put("count", String.valueOf(count));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.COUPON_LIST, param, MKCouponResponse.class, listener);
    }

    public static void exchangeCoupon(String code, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // The code is sent as given, with no trimming or check here.
        param.put("code", code);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.COUPON_EXCHANGE, param, MKExchangeCouponResponse.class, listener);
    }

    /**
     * Whether the coupon can be used for these items; the reply lists it when it can.
     */
    public static void couponIsAvailable(ArrayList<MKCartOrder> cart_order_list, String coupon_uid, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // The items go as one JSON string under cart_order_list, the same encoding getSettlement
        // uses.
        param.put("cart_order_list", JSONUtil.objectToJson(cart_order_list));
        param.put("coupon_uid", coupon_uid);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.COUPON_AVAILABLE, param, MKCouponAvailableResponse.class, listener);
    }

    public static void getUserAuthInfo(MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.USER_AUTH_INFO, param, MKAuthInfoResponse.class, listener);
    }

    /**
     * The photos are the uploaded pictures' URLs, null when the shop asks for none.
     */
    public static void setUserAuthInfo(String realName, String idCard, String frontImage, String backImage, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("real_name", realName);
        param.put("id_card", idCard);
        // Only frontImage is tested: when it is non-null both image keys are put, even if
        // backImage is null; when it is null, neither is sent or signed.
        if (frontImage != null) {
            param.put("front_image", frontImage);
            param.put("back_image", backImage);
        }
        // The sign is computed after the optional keys, so it covers exactly what is sent.
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.USER_AUTH_INFO_UPDATE, param, MKBaseResponse.class, listener);
    }
}
