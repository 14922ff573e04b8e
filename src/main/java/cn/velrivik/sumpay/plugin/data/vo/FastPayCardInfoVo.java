/*
 * One card already bound for fast pay: bank id and name, auth code, card number and card type, all
 * strings. It is a plain Serializable value rather than a response subclass, so it has no response
 * code and no sign text.
 */
package cn.velrivik.sumpay.plugin.data.vo;

import java.io.Serializable;

/**
 * 已绑定的快捷支付银行卡
 */
public class FastPayCardInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bank_id;
	private String bank_name;
	private String auth_code;
	private String card_no;
	private String card_type;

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

	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}
}
