/*
 * Submits several orders in one call. addMultiOrder builds a signed parameter map and posts it to
 * the multiple add order URL. It then parses the reply into MKAddOrderResponse and routes it to
 * the listener's onSuccess, onFail or onError, so listener must not be null.
 */
package com.brilelia.lib.multiple.order;

import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.base.MKResponseCode;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.order.add.MKAddOrderResponse;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.foundation.network.MKNetwork;
import com.brilelia.lib.utils.ApiUtils;
import com.brilelia.lib.utils.JSONUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * 多级订单中心
 */

public final class MKMultiOrderCenter {

    public static void addMultiOrder( List<MKOrder> order_list, int payment_id, long use_point_amount, long use_balance_amount, final MKBusinessListener listener) {

        HashMap<String, String> param = new HashMap<String, String>();
        // The common parameters go in first so the signature below covers them.
        param.putAll(ApiUtils.getCommonParams());

        // The order list is sent as one JSON string, and the numbers as decimal text, so
        // payment_id 3 becomes "3".
        param.put("order_list", JSONUtil.objectToJson(order_list));
        param.put("payment_id", String.valueOf(payment_id));
        param.put("use_point_amount", String.valueOf(use_point_amount));
        param.put("use_balance_amount", String.valueOf(use_balance_amount));
        // The signature is computed over the map as filled so far, so it must stay the last entry,
        // and any parameter added later would not be covered.
        param.put("api_sign",ApiUtils.getApiSign(param));


        MKNetworkWrap.getInstance().post(MKUrl.MULTIPLE_ADD_ORDER, param, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                MKAddOrderResponse response = MKAddOrderResponse.parseModel(jsonObject.toString(), MKAddOrderResponse.class);
                // Calling equals on the constant sends a null response code to onFail instead of
                // throwing.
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
}
