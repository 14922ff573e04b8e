/*
 * Turns each item action into one signed HTTP call. The map holds only strings, so numbers become
 * decimal text and lists or arrays become JSON text through JSONUtil. Reads such as detail,
 * activity status and search go by get and parse into a reply class that carries data. Actions
 * that change the cart, collections or an activity go by post and parse only into MKBaseResponse.
 * No method keeps state between calls.
 */
package com.brilelia.lib.business.item;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.item.get.MKAuctionStatusResponse;
import com.brilelia.lib.business.item.get.MKGroupBuyStatusResponse;
import com.brilelia.lib.business.item.get.MKItemListResponse;
import com.brilelia.lib.business.item.get.MKItemResponse;
import com.brilelia.lib.business.item.get.MKSecondKillStatusResponse;
import com.brilelia.lib.business.shared.ItemService;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.utils.ApiUtils;
import com.brilelia.lib.utils.JSONUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Static entry points for items: adding to the cart, collections, and the marketing activities
 * (second kill, group buy, rising and falling auctions). Each builds the common params, adds its
 * own, signs last, and reports through the listener.
 */
public class MKItemCenter {

    public static void getItemDetail(String item_uid, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("item_uid", item_uid);
        // Signing must stay the last put: getApiSign is given the map as it stands, so a key added
        // after this line would be sent outside the signature.
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.ITEM_DETAIL, param, MKItemResponse.class, listener);
    }

    /**
     * services may be null: the item goes in without added services.
     */
    public static void addCart(String sku_uid, int num, List<ItemService> services, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("sku_uid", sku_uid);
        // The count goes under the key number as decimal text, so 3 becomes "3".
        param.put("number", String.valueOf(num));
        // A null list leaves the service_list key out entirely, while a non-null empty list is
        // still serialized and put in.
        if (services != null) {
            param.put("service_list", JSONUtil.objectToJson(services));
        }
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.CART_ADD, param, MKBaseResponse.class, listener);
    }

    public static void deleteCollect(String[] item_uids, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // The whole array is sent as one JSON value, so several collected items are removed in a
        // single request.
        param.put("item_uids", JSONUtil.objectToJson(item_uids));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.COLLECTION_DELETE, param, MKBaseResponse.class, listener);
    }

    /**
     * Takes the falling auction at its current price.
     */
    public static void auctionDownBidPrice(String sku_uid, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // Only the sku is sent; the request carries no price of its own.
        param.put("sku_uid", sku_uid);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.AUCTION_DOWN_BID, param, MKBaseResponse.class, listener);
    }

    /**
     * Bids price (cents) in the rising auction.
     */
    public static void auctionUpBidPrice(String sku_uid, long price, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("sku_uid", sku_uid);
        // price is sent as decimal text of the cents value, so 12990 stands for 129.90; a long
        // keeps large bids from overflowing an int.
        param.put("price", String.valueOf(price));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.AUCTION_UP_BID, param, MKBaseResponse.class, listener);
    }

    public static void getAuctionStatus(String auction_uid, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("auction_uid", auction_uid);
        param.put("api_sign", ApiUtils.getApiSign(param));
        // Status reads use get with a typed reply, while the join, bid and buy calls in this class
        // post and parse into MKBaseResponse.
        MKNetworkWrap.getInstance().get(MKUrl.AUCTION_STATUS, param, MKAuctionStatusResponse.class, listener);
    }

    public static void getGroupBuyStatus(String group_buy_uid, String sku_uid, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // Status and join send the same pair of keys, so the same group_buy_uid and sku_uid
        // identify the activity in both calls.
        param.put("group_buy_uid", group_buy_uid);
        param.put("sku_uid", sku_uid);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.GROUP_BUY_STATUS, param, MKGroupBuyStatusResponse.class, listener);
    }

    public static void groupBuy(String group_buy_uid, String sku_uid, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("group_buy_uid", group_buy_uid);
        param.put("sku_uid", sku_uid);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.GROUP_BUY_JOIN, param, MKBaseResponse.class, listener);
    }

    public static void secondKill(String seckill_uid, String sku_uid, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        // Both second-kill calls send seckill_uid plus sku_uid: the buy goes by post and the
        // status by get.
        param.put("seckill_uid", seckill_uid);
        param.put("sku_uid", sku_uid);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().post(MKUrl.SECOND_KILL_BUY, param, MKBaseResponse.class, listener);
    }

    public static void getSecondKillStatus(String seckill_uid, String sku_uid, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("seckill_uid", seckill_uid);
        param.put("sku_uid", sku_uid);
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.SECOND_KILL_STATUS, param, MKSecondKillStatusResponse.class, listener);
    }

    /**
     * One page (offset, count) of the items whose name holds the keyword.
     */
    public static void searchItemList(String keyword, int offset, int count, MKBusinessListener listener) {
        HashMap<String, String> param = ApiUtils.getCommonParams();
        param.put("keyword", keyword);
        // offset and count are sent as given, so paging is up to the caller. For example, offset
        // 20 with count 10 asks for items 21 to 30, the third page of ten.
        param.put("offset", String.valueOf(offset));
        param.put("count", String.valueOf(count));
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.ITEM_SEARCH, param, MKItemListResponse.class, listener);
    }
}
