/*
 * Fetches store data from the backend with signed GET requests and turns each reply into a typed
 * response for an MKBusinessListener. Every method follows the same path: it starts from the
 * ApiUtils common parameters, adds its own, signs the whole map last, then sends it through the
 * shared MKNetworkWrap instance. A reply's JSON is parsed into the method's response class and
 * routed by its code. SUCCESS goes to onSuccess and any other code goes to onFail with the parsed
 * response. Transport errors go to onError with no data.
 */
package com.brilelia.lib.business.shop;

import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.base.MKResponseCode;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.foundation.network.MKNetwork;
import com.brilelia.lib.utils.ApiUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MKStoreCenter {

    /**
     * Requests the seller's store list without the pickup filter by passing support_pick_up as 0.
     */
    public static void getStoreSellerList(long offset, int count, long seller_id, final MKBusinessListener listener) {
        getStoreSellerList(offset, count, seller_id, 0, listener);
    }


    /**
     * 获取店铺的门店列表
     */
    public static void getStoreSellerList(long offset, int count, long seller_id, int support_pick_up, final MKBusinessListener listener) {
        // All values go over the wire as decimal strings, and support_pick_up is sent even when it
        // is 0.
        HashMap<String, String> params = ApiUtils.getCommonParams();
        params.put("offset", String.valueOf(offset));
        params.put("count", String.valueOf(count));
        params.put("seller_id", String.valueOf(seller_id));
        params.put("support_pick_up", String.valueOf(support_pick_up));
        // The signature is computed over the map as filled so far, so a parameter added after this
        // line would not be covered; api_sign must stay the last entry put.
        params.put("api_sign", ApiUtils.getApiSign(params));

        MKNetworkWrap.getInstance().get(MKUrl.STORE_GET_SELLER_LIST, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                MKStoreSellerListResponse response = MKStoreSellerListResponse.parseModel(jsonObject.toString(),
                        MKStoreSellerListResponse.class);
                // Calling equals on the constant keeps a null code from throwing; a null code is
                // treated as a failure and goes to onFail.
                if (MKResponseCode.SUCCESS.equals(response.getCode())) {
                    listener.onSuccess(response);
                } else {
                    listener.onFail(response);
                }
            }

            @Override
            public void onError() {
                // On a network failure the listener gets no response object at all.
                listener.onError();
            }
        });
    }

    /**
     * store_uid goes into the map unchanged, with no null or empty check before signing.
     */
    public static void getStoreSellerDetail(String store_uid, final MKBusinessListener listener) {
        HashMap<String, String> params = ApiUtils.getCommonParams();
        params.put("store_uid", store_uid);
        params.put("api_sign", ApiUtils.getApiSign(params));

        MKNetworkWrap.getInstance().get(MKUrl.STORE_GET_STORE_DETAIL, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                MKStoreDetailResponse response = MKStoreDetailResponse.parseModel(jsonObject.toString(),
                        MKStoreDetailResponse.class);
                if (MKResponseCode.SUCCESS.equals(response.getCode())) {
                    listener.onSuccess(response);
                } else {
                    listener.onFail(response);
                }
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    /**
     * Looks up a seller's store by position. The coordinates go through String.valueOf, so 116.4
     * is sent as "116.4" with no fixed number of decimals.
     */
    public static void getStoreSellerDetailByLL(double longitude, double latitude, long seller_id, final MKBusinessListener listener) {
        HashMap<String, String> params = ApiUtils.getCommonParams();
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        params.put("seller_id", String.valueOf(seller_id));
        params.put("api_sign", ApiUtils.getApiSign(params));

        MKNetworkWrap.getInstance().get(MKUrl.STORE_GET_STORE_DETAIL_BY_LL, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The reply is parsed into the same response type as in getStoreSellerDetail, so
                // callers can handle both lookups alike.
                MKStoreDetailResponse response = MKStoreDetailResponse.parseModel(jsonObject.toString(), MKStoreDetailResponse.class);
                if (MKResponseCode.SUCCESS.equals(response.getCode())) {
                    listener.onSuccess(response);
                } else {
                    listener.onFail(response);
                }
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    /**
     * Asks which delivery types a seller supports, keyed only by seller_id. The reply is parsed
     * into MKStoreDeliveryTypeSupportResponse.
     */
    public static void getStoreDeliveryTypeSupport(long seller_id, final MKBusinessListener listener) {
        HashMap<String, String> params = ApiUtils.getCommonParams();
        params.put("seller_id", String.valueOf(seller_id));
        params.put("api_sign", ApiUtils.getApiSign(params));

        MKNetworkWrap.getInstance().get(MKUrl.STORE_GET_STORE_DELIVERY_TYPE_SUPPORT, params, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                MKStoreDeliveryTypeSupportResponse response = MKStoreDeliveryTypeSupportResponse.parseModel(jsonObject.toString(), MKStoreDeliveryTypeSupportResponse.class);
                if (MKResponseCode.SUCCESS.equals(response.getCode())) {
                    listener.onSuccess(response);
                } else {
                    listener.onFail(response);
                }
            }

            @Override
            public void onError() {
                // As in the other requests, a transport failure gives onError no parsed data to
                // inspect.
                listener.onError();
            }
        });
    }
}
