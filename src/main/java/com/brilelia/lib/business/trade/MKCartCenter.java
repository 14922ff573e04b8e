/*
 * Sends the cart's requests. Each method starts from ApiUtils.getCommonParams, adds its own fields
 * and turns any list or array into one JSON string. Only then does it add api_sign, computed over
 * that map. Reads go out as GET and the remove and update changes as POST through the single
 * MKNetworkWrap instance. The reply, parsed into the given response class, reaches the caller only
 * through the listener.
 */
package com.brilelia.lib.business.trade;

import android.text.TextUtils;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.trade.cart.MKCartBarterItemListResponse;
import com.brilelia.lib.business.trade.cart.MKCartDiscountInfoListResponse;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.business.trade.cart.MKCartResponse;
import com.brilelia.lib.business.trade.settlement.MKCartOrder;
import com.brilelia.lib.business.trade.settlement.MKSettlementResponse;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.utils.ApiUtils;
import com.brilelia.lib.utils.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static entry points for the user's cart, its activities, and the settlement of the items about
 * to be ordered.
 */
public class MKCartCenter {

    public static void getCartList(MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // The sign must be the last key put: getApiSign sees the map as it stands, so a key added
        // after it would travel unsigned.
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.CART_LIST, param, MKCartResponse.class, listener);
    }

    /**
     * The activities (spend-threshold discounts, trade-ups) that the given cart items take part in.
     */
    public static void getCartDiscountInfoList(List<MKCartItem> cart_item_list, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // The whole list travels as one JSON string under a single key, which the sign then
        // covers.
        param.put("cart_item_list", JSONUtil.objectToJson(cart_item_list));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.CART_DISCOUNT_INFO_LIST, param, MKCartDiscountInfoListResponse.class, listener);
    }

    /**
     * The trade-up offers of the given activities for the items about to be settled.
     */
    public static void getCartBarterItemList(ArrayList<MKCartOrder> cart_order_list, ArrayList<String> activity_uids,
                                             MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("cart_order_list", JSONUtil.objectToJson(cart_order_list));
        // The uids go as one JSON array string, so two uids become a single value holding both.
        param.put("activity_uids", JSONUtil.objectToJson(activity_uids));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.CART_BARTER_ITEM_LIST, param, MKCartBarterItemListResponse.class, listener);
    }

    public static void removeCart(String[] cart_item_uids, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("cart_item_uids", JSONUtil.objectToJson(cart_item_uids));
        param.put("api_sign", ApiUtils.getApiSign(param));
        // A removal only needs success or failure, so the reply is read as the plain
        // MKBaseResponse.
        MKNetworkWrap.getInstance().post(MKUrl.CART_REMOVE, param, MKBaseResponse.class, listener);
    }

    public static void updateCart(String cart_item_uid, int number, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("cart_item_uid", cart_item_uid);
        // The count travels as decimal text, e.g. 3 becomes "3"; nothing here checks its range.
        param.put("number", String.valueOf(number));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.CART_UPDATE, param, MKBaseResponse.class, listener);
    }

    /**
     * consignee_uid may be null or empty before an address is chosen; it is then left out.
     */
    public static void getSettlement(ArrayList<MKCartOrder> cart_order_list, String consignee_uid, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("cart_order_list", JSONUtil.objectToJson(cart_order_list));
        // A null or empty uid leaves the key out of the map altogether, so it is neither sent nor
        // signed.
        if (!TextUtils.isEmpty(consignee_uid)) {
            param.put("consignee_uid", consignee_uid);
        }
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.SETTLEMENT, param, MKSettlementResponse.class, listener);
    }
}
