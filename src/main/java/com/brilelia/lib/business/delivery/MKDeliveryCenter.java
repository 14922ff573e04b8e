/*
 * Wraps delivery lookups as static calls: delivery info for one order, and a region list with or
 * without paging. Each method adds its own fields to the common parameters, signs the map last
 * with ApiUtils.getApiSign, and issues a GET through the MKNetworkWrap singleton. The parsed reply
 * then goes to onSuccess, onFail or onError on the given listener, and nothing is stored between
 * calls.
 */
package com.brilelia.lib.business.delivery;

import android.text.TextUtils;

import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.base.MKResponseCode;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.foundation.network.MKNetwork;
import com.brilelia.lib.utils.ApiUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MKDeliveryCenter {

	public static void getDeliveryInfo(final String order_uid,final MKBusinessListener listener){
		// An empty or null order_uid, or a null listener, returns at once with no request and no
		// callback, so the caller hears nothing.
		if(TextUtils.isEmpty(order_uid) || listener == null){
			return;
		}
		HashMap<String,String> param = new HashMap<String, String>();
		param.putAll(ApiUtils.getCommonParams());

		param.put("order_uid", order_uid);
		param.put("api_sign", ApiUtils.getApiSign(param));
		MKNetworkWrap.getInstance().get(MKUrl.DELIVERY_GET, param, new MKNetwork.NetworkListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				MKDeliveryInfoResponse response = MKDeliveryInfoResponse.parseModel(jsonObject.toString(),
						MKDeliveryInfoResponse.class);
				if(MKResponseCode.SUCCESS.equals(response.getCode())){
					listener.onSuccess(response);
				}else{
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
	 * In the paged variant, offset and count are sent as decimal strings, so offset 20 and count
	 * 10 become "20" and "10".
	 */
	public static void regionList(String region_code,int offset,int count,final MKBusinessListener mkBusinessListener ){
		if(null == mkBusinessListener){
			return;
		}
		HashMap<String,String> param = new HashMap<String, String>();
		param.putAll(ApiUtils.getCommonParams());

		// region_code is put as given, and HashMap accepts a null value here.
		param.put("region_code", region_code);
		param.put("offset", String.valueOf(offset));
		param.put("count", String.valueOf(count));
		param.put("api_sign", ApiUtils.getApiSign(param));
		MKNetworkWrap.getInstance().get(MKUrl.DELIVERY_LIST, param, new MKNetwork.NetworkListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				MKRegionListResponse response = MKRegionListResponse.parseModel(jsonObject.toString(),
						MKRegionListResponse.class);
				// A success code alone is not enough here: total_count must be above zero, so an
				// empty result with total_count 0 goes to onFail with the parsed response.
				if(MKResponseCode.SUCCESS.equals(response.getCode()) && response.getData().getTotal_count() > 0 ){
					mkBusinessListener.onSuccess(response);
				}else{
					mkBusinessListener.onFail(response);
				}
			}

			@Override
			public void onError() {
				mkBusinessListener.onError();
			}
		});				
	}
	/**
	 * The unpaged variant sends no offset or count and treats any success code as success, even
	 * when no regions come back.
	 */
	public static void regionList(String region_code,final MKBusinessListener mkBusinessListener ){
		if(null == mkBusinessListener){
			return;
		}
		HashMap<String,String> param = new HashMap<String, String>();
		param.putAll(ApiUtils.getCommonParams());

		param.put("region_code", region_code);
		param.put("api_sign", ApiUtils.getApiSign(param));
		MKNetworkWrap.getInstance().get(MKUrl.DELIVERY_LIST, param, new MKNetwork.NetworkListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				MKRegionListResponse response = MKRegionListResponse.parseModel(jsonObject.toString(),
						MKRegionListResponse.class);
				if(MKResponseCode.SUCCESS.equals(response.getCode()) ){
					mkBusinessListener.onSuccess(response);
				}else{
					mkBusinessListener.onFail(response);
				}
			}

			@Override
			public void onError() {
				mkBusinessListener.onError();
			}
		});				
	}
}
