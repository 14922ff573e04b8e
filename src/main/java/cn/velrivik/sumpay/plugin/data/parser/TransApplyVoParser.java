/*
 * Parses the withdrawal-request response into a TransApplyVo. After the base fields, six keys are
 * copied, each only if present.
 */
package cn.velrivik.sumpay.plugin.data.parser;

import cn.velrivik.sumpay.plugin.data.vo.TransApplyVo;
import cn.velrivik.sumpay.plugin.util.Log;

import org.json.JSONException;

public class TransApplyVoParser extends SumpayPaymentBaseParser {

	/**
     * 提现申请(马上取现)解析返回结果
     */
	public TransApplyVo parser(String respInfo){
		TransApplyVo vo = new TransApplyVo();
		try {
			parserBaseVo(vo, respInfo);
			// Unlike the optString parsers, these has-checks leave a missing field null rather
			// than "".
			if(jsonObject.has("mer_id")){
				vo.setMer_id(jsonObject.getString("mer_id"));
			}
			if(jsonObject.has("order_no")){
				vo.setOrder_no(jsonObject.getString("order_no"));
			}
			if(jsonObject.has("order_time")){
				vo.setOrder_time(jsonObject.getString("order_time"));
			}
			if(jsonObject.has("serial_no")){
				vo.setSerial_no(jsonObject.getString("serial_no"));
			}
			if(jsonObject.has("remark")){
				vo.setRemark(jsonObject.getString("remark"));
			}
			if(jsonObject.has("mer_name")){
				vo.setMer_name(jsonObject.getString("mer_name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.LogD("result is not json object");
			// A non-object response logs a message and returns null.
			vo = null;
		} catch (Exception e) {
			e.printStackTrace();
			vo = null;
		}
		return vo;
	}
}
