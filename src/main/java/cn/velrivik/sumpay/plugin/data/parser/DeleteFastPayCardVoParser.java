/*
 * Parses the delete-card response into a DeleteFastPayCardVo. Base fields are filled first, then
 * three keys are read with optString.
 */
package cn.velrivik.sumpay.plugin.data.parser;

import cn.velrivik.sumpay.plugin.data.vo.DeleteFastPayCardVo;
import cn.velrivik.sumpay.plugin.util.Log;

import org.json.JSONException;

public class DeleteFastPayCardVoParser extends SumpayPaymentBaseParser {
	/**
     * 删除快捷支付银行卡信息解析返回结果
     */
	public DeleteFastPayCardVo parser(String respInfo){
		DeleteFastPayCardVo vo = new DeleteFastPayCardVo();
			try {
				parserBaseVo(vo, respInfo);
				// optString returns an empty string for a missing key, so these fields are never
				// left null on success.
				vo.setMer_id(jsonObject.optString("mer_id"));
				vo.setCst_no(jsonObject.optString("cst_no"));
				vo.setAuth_code(jsonObject.optString("auth_code"));
			} catch (JSONException e) {
				e.printStackTrace();
				Log.LogD("result is not json object");
				// A JSONException means the text was not a JSON object, and the caller gets null.
				vo = null;
			} catch (Exception e) {
				e.printStackTrace();
				vo = null;
			}
		return vo;
	}
}
