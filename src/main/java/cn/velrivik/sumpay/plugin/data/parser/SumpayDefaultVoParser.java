/*
 * Parses a response for which only the shared base fields matter. It returns a SumpayDefaultVo, or
 * null when the text is not a valid JSON object.
 */
package cn.velrivik.sumpay.plugin.data.parser;

import cn.velrivik.sumpay.plugin.data.vo.SumpayDefaultVo;
import cn.velrivik.sumpay.plugin.util.Log;

import org.json.JSONException;

public class SumpayDefaultVoParser extends SumpayPaymentBaseParser {
	/**
     * 默认接口结果解析
     */
	public SumpayDefaultVo parser(String respInfo){
		SumpayDefaultVo defaultVo = new SumpayDefaultVo();
			try {
				// No keys are read beyond those parserBaseVo copies.
				parserBaseVo(defaultVo, respInfo);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.LogD("result is not json object");
				defaultVo = null;
			} catch (Exception e) {
				e.printStackTrace();
				defaultVo = null;
			}
		return defaultVo;
	}
}
