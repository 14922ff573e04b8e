/*
 * Parses the first quick-pay payment response into a FastPayResultVo. Base fields come first, then
 * eight order and result keys are read with optString.
 */
package cn.velrivik.sumpay.plugin.data.parser;

import cn.velrivik.sumpay.plugin.data.vo.FastPayResultVo;
import cn.velrivik.sumpay.plugin.util.Log;

import org.json.JSONException;

public class FirstFastPayVoParser extends SumpayPaymentBaseParser {
	/**
     * 快捷支付首次支付接口
     */
	public FastPayResultVo parser(String respInfo){
		FastPayResultVo vo = new FastPayResultVo();
		try {
			parserBaseVo(vo, respInfo);
			// Absent keys become empty strings, so a response with only resp_code still yields a
			// vo whose status and other fields are "".
			vo.setMer_id(jsonObject.optString("mer_id"));
			vo.setOrder_no(jsonObject.optString("order_no"));
			vo.setOrder_time(jsonObject.optString("order_time"));
			vo.setSerial_no(jsonObject.optString("serial_no"));
			vo.setStatus(jsonObject.optString("status"));
			vo.setSucc_time(jsonObject.optString("succ_time"));
			vo.setSucc_amt(jsonObject.optString("succ_amt"));
			vo.setRemark(jsonObject.optString("remark"));
		} catch (JSONException e) {
			e.printStackTrace();
			Log.LogD("result is not json object");
			// The vo becomes null on any failure, so a null result means the text could not be
			// parsed.
			vo = null;
		} catch (Exception e) {
			e.printStackTrace();
			vo = null;
		}
		return vo;
	}
}
