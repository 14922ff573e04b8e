/*
 * Holds the supported-banks query result as the raw bank_list text plus two lists split from it.
 * SupportBankInfoVoParser sets the raw text and both lists together, or none of them when
 * bank_list is absent.
 */
package cn.velrivik.sumpay.plugin.data.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 查询快捷支付支持的银行卡信息VO返回结果
 *
 */
public class SupporBankInfoVo extends SumpayPaymentBaseVo implements Serializable{

	private static final long serialVersionUID = -30696131284082763L;
	private String bank_list;//[{"single_limit":”xxxx”,"month_limit":”xxxx”,"card_type":”xxxx","bank_id":”xxxx","day_limit":”xxxx","bank_name":”xxxxxx”}]
	
	/**
	 * Holds every entry whose card_type is not "0", including entries with no card_type.
	 */
	private List<BankInfoVo> creditBanks;//信用卡信息集合
	
	/**
	 * Holds only entries whose card_type is exactly "0".
	 */
	private List<BankInfoVo> savingsBanks;//储蓄卡信息集合

	public String getBank_list() {
		return bank_list;
	}

	public void setBank_list(String bankList) {
		bank_list = bankList;
	}

	public List<BankInfoVo> getCreditBanks() {
		return creditBanks;
	}

	public void setCreditBanks(List<BankInfoVo> creditBanks) {
		this.creditBanks = creditBanks;
	}

	public List<BankInfoVo> getSavingsBanks() {
		return savingsBanks;
	}

	public void setSavingsBanks(List<BankInfoVo> savingsBanks) {
		this.savingsBanks = savingsBanks;
	}
	
	
}
