/*
 * Wraps the server's consignee endpoints as static calls: list, add, add via the LL endpoint,
 * delete, update, update via the LL endpoint, and set default. Every method builds a string map
 * from ApiUtils.getCommonParams(), adds its own fields, signs the map last with
 * ApiUtils.getApiSign, and sends it through the MKNetworkWrap singleton, using GET for the list
 * and POST for the rest. Each callback parses the JSON into a response model and routes it: a code
 * equal to MKResponseCode.SUCCESS goes to onSuccess, any other code goes to onFail with the parsed
 * model, and a transport error goes to onError with no data. The class has no fields, so no state
 * is kept between calls.
 */
package com.brilelia.lib.business.consignee;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.base.MKResponseCode;
import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.foundation.network.MKNetwork;
import com.brilelia.lib.utils.ApiUtils;
import com.brilelia.lib.utils.JSONUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MKConsigneeCenter {

	/**
	 * Sends only the common parameters plus the signature, and the parsed MKConsigneeListResponse
	 * carries the consignee array in getData(). The listener is used in the callbacks without a
	 * null check, so callers must pass one.
	 */
	public static void getConsigneeList(final MKBusinessListener mkBusinessListener){
		HashMap<String,String> param = new HashMap<String, String>();
		param.putAll(ApiUtils.getCommonParams());

		// api_sign is computed from the map as it stands, so it must be the last entry put;
		// anything added after this line would not be part of the signature input.
		param.put("api_sign", ApiUtils.getApiSign(param));
		MKNetworkWrap.getInstance().get(MKUrl.GET_CONSIGNEE_LIST, param, new MKNetwork.NetworkListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				MKConsigneeListResponse mkConsigneeListResponse = MKConsigneeListResponse.parseModel(jsonObject.toString(),
						MKConsigneeListResponse.class);
				// Putting the constant first in equals means a null code goes to onFail instead of
				// throwing.
				if(MKResponseCode.SUCCESS.equals(mkConsigneeListResponse.getCode())){
					mkBusinessListener.onSuccess(mkConsigneeListResponse);
				}else{
					mkBusinessListener.onFail(mkConsigneeListResponse);
				}
			}

			@Override
			public void onError() {
				mkBusinessListener.onError();
			}
		});
	}
	//添加收件人信息
	public static void addConsignee(final MKConsignee mkConsignee,final MKBusinessListener mkBusinessListener){
		HashMap<String,String> param = new HashMap<String, String>();
		param.putAll(ApiUtils.getCommonParams());

		// The whole MKConsignee is serialized to one JSON string and sent as a single form field
		// named consignee.
		param.put("consignee", JSONUtil.objectToJson(mkConsignee));
		param.put("api_sign", ApiUtils.getApiSign(param));

		MKNetworkWrap.getInstance().post(MKUrl.ADD_CONSIGNEE, param, new MKNetwork.NetworkListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				MKAddConsigneeResponse mkAddConsigneeResponse = MKAddConsigneeResponse.parseModel(jsonObject.toString(),
						MKAddConsigneeResponse.class);
				if(MKResponseCode.SUCCESS.equals(mkAddConsigneeResponse.getCode())){
					mkBusinessListener.onSuccess(mkAddConsigneeResponse);
				}else{
					mkBusinessListener.onFail(mkAddConsigneeResponse);
				}
			}

			@Override
			public void onError() {
				mkBusinessListener.onError();
			}
		});
	}
	//添加收件人信息(ADD_CONSIGNEE_WITH_LL 接口)
	public static void addConsigneeWithLL(final MKConsignee mkConsignee,final MKBusinessListener mkBusinessListener){
		// Same request as addConsignee, but posted to MKUrl.ADD_CONSIGNEE_WITH_LL; the reply is
		// parsed the same way into MKAddConsigneeResponse.
		HashMap<String,String> param = new HashMap<String, String>();
		param.putAll(ApiUtils.getCommonParams());

		param.put("consignee", JSONUtil.objectToJson(mkConsignee));
		param.put("api_sign", ApiUtils.getApiSign(param));

		MKNetworkWrap.getInstance().post(MKUrl.ADD_CONSIGNEE_WITH_LL, param, new MKNetwork.NetworkListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				MKAddConsigneeResponse mkAddConsigneeResponse = MKAddConsigneeResponse.parseModel(jsonObject.toString(),
						MKAddConsigneeResponse.class);
				if(MKResponseCode.SUCCESS.equals(mkAddConsigneeResponse.getCode())){
					mkBusinessListener.onSuccess(mkAddConsigneeResponse);
				}else{
					mkBusinessListener.onFail(mkAddConsigneeResponse);
				}
			}

			@Override
			public void onError() {
				mkBusinessListener.onError();
			}
		});		
	}
	/**
	 * Deletes several consignees in one request by sending their uids as a JSON array string. A
	 * null array throws at the loop before any request is made, and an empty array still sends
	 * "[]".
	 */
	public static void deleteConsignee(String[] consignee_uids,final MKBusinessListener mkBusinessListener){
		HashMap<String,String> param = new HashMap<String, String>();
		param.putAll(ApiUtils.getCommonParams());
		JSONArray jsonArray = new JSONArray();

		// Each uid becomes one array element, in order, so {"a1","b2"} is sent as ["a1","b2"];
		// duplicates are kept.
		for(String str :  consignee_uids){
			jsonArray.put(str);
		}
		param.put("consignee_uid_list", jsonArray.toString());
		param.put("api_sign", ApiUtils.getApiSign(param));

		MKNetworkWrap.getInstance().post(MKUrl.DELETE_CONSIGNEE, param, new MKNetwork.NetworkListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// The delete reply is parsed only into the base model, so the listener receives no
				// consignee data.
				MKBaseResponse mkBaseResponse = MKBaseResponse.parseModel(jsonObject.toString(),
						MKBaseResponse.class);
				if(MKResponseCode.SUCCESS.equals(mkBaseResponse.getCode())){
					mkBusinessListener.onSuccess(mkBaseResponse);
				}else{
					mkBusinessListener.onFail(mkBaseResponse);
				}
			}

			@Override
			public void onError() {
				mkBusinessListener.onError();
			}
		});		
	}
	/**
	 * Sends the full consignee JSON as addConsignee does, but the reply is parsed only as
	 * MKBaseResponse.
	 */
	public static void updateConsignee(MKConsignee mkConsignee,final MKBusinessListener mkBusinessListener){
		HashMap<String,String> param = new HashMap<String, String>();
		param.putAll(ApiUtils.getCommonParams());

		param.put("consignee", JSONUtil.objectToJson(mkConsignee));
		param.put("api_sign", ApiUtils.getApiSign(param));

		MKNetworkWrap.getInstance().post(MKUrl.UPDATE_CONSIGNEE, param, new MKNetwork.NetworkListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				MKBaseResponse mkBaseResponse = MKBaseResponse.parseModel(jsonObject.toString(),
						MKBaseResponse.class);
				if(MKResponseCode.SUCCESS.equals(mkBaseResponse.getCode())){
					mkBusinessListener.onSuccess(mkBaseResponse);
				}else{
					mkBusinessListener.onFail(mkBaseResponse);
				}
			}

			@Override
			public void onError() {
				mkBusinessListener.onError();
			}
		});		
	}
	/**
	 * Same request as updateConsignee, posted to MKUrl.UPDATE_CONSIGNEE_BY_LL.
	 */
	public static void updateConsigneeByLL(MKConsignee mkConsignee,final MKBusinessListener mkBusinessListener){
		HashMap<String,String> param = new HashMap<String, String>();
		param.putAll(ApiUtils.getCommonParams());

		param.put("consignee", JSONUtil.objectToJson(mkConsignee));
		param.put("api_sign", ApiUtils.getApiSign(param));

		MKNetworkWrap.getInstance().post(MKUrl.UPDATE_CONSIGNEE_BY_LL, param, new MKNetwork.NetworkListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				MKBaseResponse mkBaseResponse = MKBaseResponse.parseModel(jsonObject.toString(),
						MKBaseResponse.class);
				if(MKResponseCode.SUCCESS.equals(mkBaseResponse.getCode())){
					mkBusinessListener.onSuccess(mkBaseResponse);
				}else{
					mkBusinessListener.onFail(mkBaseResponse);
				}
			}

			@Override
			public void onError() {
				mkBusinessListener.onError();
			}
		});		
	}
	//设置默认收件人
	public static void setDefaultConsignee(String consignee_uid,final MKBusinessListener mkBusinessListener){
		HashMap<String,String> param = new HashMap<String, String>();
		param.putAll(ApiUtils.getCommonParams());

		// Only the single uid is sent here, with no consignee body.
		param.put("consignee_uid", consignee_uid);
		param.put("api_sign", ApiUtils.getApiSign(param));

		MKNetworkWrap.getInstance().post(MKUrl.DEFAULT_CONSIGNEE, param, new MKNetwork.NetworkListener() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				MKBaseResponse mkBaseResponse = MKBaseResponse.parseModel(jsonObject.toString(),
						MKBaseResponse.class);
				if(MKResponseCode.SUCCESS.equals(mkBaseResponse.getCode())){
					mkBusinessListener.onSuccess(mkBaseResponse);
				}else{
					mkBusinessListener.onFail(mkBaseResponse);
				}
			}

			@Override
			public void onError() {
				mkBusinessListener.onError();
			}
		});		
	}
}
