/*
 * One bank that fast pay supports, with its card type and its single, daily and monthly limits as
 * strings. It does not extend SumpayPaymentBaseVo, so it carries no response code or signature of
 * its own.
 */
package cn.velrivik.sumpay.plugin.data.vo;

import java.io.Serializable;

/**
 * 支持的银行
 */
public class BankInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bank_id;
	private String bank_name;
	private String card_type;
	/**
	 * Limits stay text; parse them before comparing, since string order differs from numeric
	 * order, e.g. "900" sorts after "1000".
	 */
	private String single_limit;
	private String day_limit;
	private String month_limit;

	public String getBank_id() {
		return bank_id;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getSingle_limit() {
		return single_limit;
	}

	public void setSingle_limit(String single_limit) {
		this.single_limit = single_limit;
	}

	public String getDay_limit() {
		return day_limit;
	}

	public void setDay_limit(String day_limit) {
		this.day_limit = day_limit;
	}

	public String getMonth_limit() {
		return month_limit;
	}

	public void setMonth_limit(String month_limit) {
		this.month_limit = month_limit;
	}
}
