/*
 * Turns the plain-payment init response text into a DataInitVo. parserBaseVo fills the shared
 * fields and leaves the parsed object in jsonObject, and then the two init fields are copied from
 * it.
 */
package cn.velrivik.sumpay.plugin.data.parser;

import cn.velrivik.sumpay.plugin.data.vo.DataInitVo;
import cn.velrivik.sumpay.plugin.util.Log;

import org.json.JSONException;

public class DataInitVoParser extends SumpayPaymentBaseParser {
	/**
     * 普通支付初始化接口
     */
	public DataInitVo parser(String respInfo){
		DataInitVo dataInitVo = new DataInitVo();
		try {
			parserBaseVo(dataInitVo, respInfo);
			// Each key is checked first, so a field whose key is absent stays null on the vo.
			if(jsonObject.has("mPay_passSet")){
				dataInitVo.setMPay_passSet(jsonObject.getString("mPay_passSet"));
			}
			if(jsonObject.has("sdk_bottom_info")){
				dataInitVo.setSdk_bottom_info(jsonObject.getString("sdk_bottom_info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.LogD("result is not json object");
			// Any failure gives null rather than a half-filled vo, so callers must check for null.
			dataInitVo = null;
		} catch (Exception e) {
			e.printStackTrace();
			dataInitVo = null;
		}
		return dataInitVo;
	}
}
