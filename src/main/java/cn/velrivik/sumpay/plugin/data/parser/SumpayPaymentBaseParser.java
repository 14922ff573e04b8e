/*
 * Base for the parsers here. parserBaseVo parses the response text into a JSONObject, stores it in
 * a shared field and copies the four common keys onto the given vo. Subclasses must call it first
 * and then read their own keys from that field.
 */
package cn.velrivik.sumpay.plugin.data.parser;

import cn.velrivik.sumpay.plugin.data.vo.SumpayPaymentBaseVo;

import org.json.JSONObject;

public class SumpayPaymentBaseParser {
	/**
	 * Replaced on each parserBaseVo call and holds the most recent response.
	 */
	protected JSONObject jsonObject;
	public void parserBaseVo(SumpayPaymentBaseVo baseVo,String respInfo) throws Exception{
		jsonObject = new JSONObject(respInfo);
		// Each common key is copied only if present, so an absent one leaves the vo field
		// untouched.
		if(jsonObject.has("resp_code")){
			baseVo.setResp_code(jsonObject.getString("resp_code"));
		}
		if(jsonObject.has("resp_msg")){
			baseVo.setResp_msg(jsonObject.getString("resp_msg"));
		}
		if(jsonObject.has("sign")){
			baseVo.setSign(jsonObject.getString("sign"));
		}
		if(jsonObject.has("sign_type")){
			baseVo.setSign_type(jsonObject.getString("sign_type"));
		}
	}
	
	
	 /**
     * 取得filterStr之后直到最后一个"]"(含)的字符串
     */
	protected String getArrayString(String respInfo,String filterStr){
		int start = respInfo.indexOf(filterStr);
		int end = respInfo.lastIndexOf("]");
		// For "a:[1,2]x" with filterStr "a:", start is 0 and end is 6, which gives substring(2,7)
		// = "[1,2]".
		return respInfo.substring(start + filterStr.length(), end +1);
	}
}
