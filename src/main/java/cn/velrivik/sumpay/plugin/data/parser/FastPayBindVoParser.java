/*
 * Parses the quick-pay bind-card response into a FastPayBindVo. parserBaseVo must run first
 * because it sets the jsonObject read below.
 */
package cn.velrivik.sumpay.plugin.data.parser;

import cn.velrivik.sumpay.plugin.data.vo.FastPayBindVo;
import cn.velrivik.sumpay.plugin.util.Log;

import org.json.JSONException;

public class FastPayBindVoParser extends SumpayPaymentBaseParser {
	/**
     * 快捷支付绑卡接口
     */
	public FastPayBindVo parser(String respInfo){
		FastPayBindVo vo = new FastPayBindVo();
		try {
			parserBaseVo(vo, respInfo);
			// optString gives an empty string for any absent key, so all five fields end up set,
			// possibly to "".
			vo.setMer_id(jsonObject.optString("mer_id"));
			vo.setOrder_no(jsonObject.optString("order_no"));
			vo.setSerial_no(jsonObject.optString("serial_no"));
			vo.setOrder_time(jsonObject.optString("order_time"));
			vo.setToken(jsonObject.optString("token"));
		} catch (JSONException e) {
			e.printStackTrace();
			Log.LogD("result is not json object");
			// On a parse error the vo is dropped and null is returned.
			vo = null;
		} catch (Exception e) {
			e.printStackTrace();
			vo = null;
		}
		return vo;
	}
}
