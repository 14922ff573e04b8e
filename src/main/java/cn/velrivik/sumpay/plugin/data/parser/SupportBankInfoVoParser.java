/*
 * Parses the supported-banks query response. After the base fields, bank_list is kept as raw text,
 * parsed as a JSON array, and each element becomes a BankInfoVo placed in either the savings list
 * or the credit list by its card_type.
 */
package cn.velrivik.sumpay.plugin.data.parser;

import cn.velrivik.sumpay.plugin.data.vo.BankInfoVo;
import cn.velrivik.sumpay.plugin.data.vo.SupporBankInfoVo;
import cn.velrivik.sumpay.plugin.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportBankInfoVoParser extends SumpayPaymentBaseParser {

	/**
     * 查询快捷支付支持的银行卡信息
     */
	public SupporBankInfoVo parser(String respInfo){
		SupporBankInfoVo supportBankInfoVo = new SupporBankInfoVo();
		try {
			parserBaseVo(supportBankInfoVo, respInfo);
			// If bank_list is absent, neither list is set and both stay null on the returned vo.
			if(jsonObject.has("bank_list")){
				supportBankInfoVo.setBank_list(jsonObject.getString("bank_list"));
				// Array text that cannot be parsed throws JSONException and discards the whole
				// result.
				JSONArray jsonArray = new JSONArray(supportBankInfoVo.getBank_list());
				List<BankInfoVo> creditBanks = new ArrayList<BankInfoVo>();
				List<BankInfoVo> savingsBanks = new ArrayList<BankInfoVo>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject obj = jsonArray.getJSONObject(i);
					BankInfoVo infoVo = new BankInfoVo();
					// Missing element keys default to "", so limits may be empty strings.
					infoVo.setBank_id(obj.optString("bank_id",""));
					infoVo.setBank_name(obj.optString("bank_name",""));
					infoVo.setCard_type(obj.optString("card_type",""));
					infoVo.setSingle_limit(obj.optString("single_limit",""));
					infoVo.setDay_limit(obj.optString("day_limit",""));
					infoVo.setMonth_limit(obj.optString("month_limit",""));
					
					// Only card_type "0" counts as savings; "1", any other value, or a missing
					// type ("") goes to the credit list.
					if("0".equals(infoVo.getCard_type())){
						savingsBanks.add(infoVo);
					}else{
						creditBanks.add(infoVo);
					}
				}
				// Both lists are always set together, and may be empty when the array has no
				// elements.
				supportBankInfoVo.setCreditBanks(creditBanks);
				supportBankInfoVo.setSavingsBanks(savingsBanks);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.LogD("result is not json object");
			supportBankInfoVo = null;
		} catch (Exception e) {
			e.printStackTrace();
			supportBankInfoVo = null;
		}
		return supportBankInfoVo;
	}
	
   
}
