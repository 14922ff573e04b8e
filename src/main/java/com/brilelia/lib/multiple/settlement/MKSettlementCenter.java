/*
 * Sends one settlement request covering items from several shops and passes the parsed
 * MKMultipleSettlementResponse to the caller's MKBusinessListener.
 */
package com.brilelia.lib.multiple.settlement;

import android.text.TextUtils;

import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.base.MKResponseCode;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.foundation.network.MKNetwork;
import com.brilelia.lib.utils.ApiUtils;
import com.brilelia.lib.utils.JSONUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class MKSettlementCenter {

    public static void settlement(List<MKShopItem> shop_item_list,
                                  String consignee_uid,
                                  final MKBusinessListener listener) {
        HashMap<String, String> param = new HashMap<>();
        param.putAll(ApiUtils.getCommonParams());
        param.put("shop_item_list", JSONUtil.objectToJson(shop_item_list));
        // A null or empty consignee_uid leaves the key out of the request entirely.
        if (!TextUtils.isEmpty(consignee_uid)) {
            param.put("consignee_uid", consignee_uid);
        }
        // Signed last, from the map as it stands, so a parameter put after this call would not be
        // in what getApiSign received.
        param.put("api_sign", ApiUtils.getApiSign(param));
        MKNetworkWrap.getInstance().get(MKUrl.SETTLEMENT_MULTIPLE, param, new MKNetwork.NetworkListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                MKMultipleSettlementResponse response = MKMultipleSettlementResponse.parseModel(jsonObject.toString(), MKMultipleSettlementResponse.class);
                // The constant comes first, so a null code goes to onFail instead of throwing;
                // success and failure both give the listener the parsed response.
                if (MKResponseCode.SUCCESS.equals(response.getCode())) {
                    listener.onSuccess(response);
                } else {
                    listener.onFail(response);
                }
            }

            // Network failures reach onError with no response object.
            @Override
            public void onError() {
                listener.onError();
            }
        });
    }
}
