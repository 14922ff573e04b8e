/*
 * Parses the bound-card query response. After the base fields, the bank_card_list text is kept on
 * the vo and parsed again as a JSON array, and each element becomes a FastPayCardInfoVo in the
 * cards list.
 */
package cn.velrivik.sumpay.plugin.data.parser;

import cn.velrivik.sumpay.plugin.data.vo.FastPayCardInfoVo;
import cn.velrivik.sumpay.plugin.data.vo.FastPaySearchVo;
import cn.velrivik.sumpay.plugin.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FastPaySearchVoParser extends SumpayPaymentBaseParser {

	/**
     * 获取绑定过的快捷支付银行卡信息
     */
	public FastPaySearchVo parser(String respInfo){
		FastPaySearchVo vo = new FastPaySearchVo();
		try {
			parserBaseVo(vo, respInfo);
			// Without bank_card_list the vo is still returned, but both the raw text and cards
			// stay null.
			if(jsonObject.has("bank_card_list")){
				vo.setBank_card_list(jsonObject.getString("bank_card_list"));
				// Text that is not a JSON array throws JSONException, which discards the whole
				// result, not just the list.
				JSONArray jsonArray = new JSONArray(vo.getBank_card_list());
				List<FastPayCardInfoVo> cards = new ArrayList<FastPayCardInfoVo>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = jsonArray.getJSONObject(i);
					FastPayCardInfoVo infoVo = new FastPayCardInfoVo();
					// Missing card keys default to "", so an element {"bank_id":"01"} gives a card
					// with only bank_id filled.
					infoVo.setBank_id(obj.optString("bank_id",""));
					infoVo.setBank_name(obj.optString("bank_name",""));
					infoVo.setAuth_code(obj.optString("auth_code",""));
					infoVo.setCard_no(obj.optString("card_no",""));
					infoVo.setCard_type(obj.optString("card_type",""));
					cards.add(infoVo);
				}
				vo.setCards(cards);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.LogD("result is not json object");
			vo = null;
		} catch (Exception e) {
			e.printStackTrace();
			vo = null;
		}
		return vo;
	}
	
	
}
