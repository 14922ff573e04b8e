/*
 * Carries the six fields of SumpayMobilePasswdCheckParam plus a new payment password, its
 * confirmation and an encrypted password string, all as plain strings on SumpayPaymentBaseParam.
 * Nothing here compares mPay_pass1 with mPay_pass2; both are stored exactly as given.
 */
package cn.velrivik.sumpay.plugin.data.param;

public class SumpayMobilePasswdSettingParam extends SumpayPaymentBaseParam	{

	private static final long serialVersionUID = 4121594934106153892L;
	/** 商户客户号 */
	private String mer_id;
	/** 聚合支付客户号 */
	private String cst_no;
	/** 证件号码 */
	private String cre_no;
	/** 银行卡号 */
	private String card_no;
	/** 卡等加密串 */
	private String card_encryptKey;
	/** 新支付密码 */
	private String mPay_pass1;
	/** 确认支付密码 */
	private String mPay_pass2;
	/** 支付密码秘文 */
	private String mPayPass_encryptKey;
	/** 备注 */
	private String remark;
	
	
	public String getMer_id() {
		return mer_id;
	}
	public void setMer_id(String mer_id) {
		this.mer_id = mer_id;
	}
	public String getCst_no() {
		return cst_no;
	}
	public void setCst_no(String cst_no) {
		this.cst_no = cst_no;
	}
	public String getCre_no() {
		return cre_no;
	}
	public void setCre_no(String cre_no) {
		this.cre_no = cre_no;
	}
	public String getCard_no() {
		return card_no;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	public String getCard_encryptKey() {
		return card_encryptKey;
	}
	public void setCard_encryptKey(String card_encryptKey) {
		this.card_encryptKey = card_encryptKey;
	}
	public String getMPay_pass1() {
		return mPay_pass1;
	}
	/**
	 * Assigns without this. because the parameter pay_pass1 differs from the field mPay_pass1.
	 * Renaming the parameter to match the field would make the line assign the parameter to itself
	 * and leave the field unset; the same holds for the two setters below.
	 */
	public void setMPay_pass1(String pay_pass1) {
		mPay_pass1 = pay_pass1;
	}
	public String getMPay_pass2() {
		return mPay_pass2;
	}
	public void setMPay_pass2(String pay_pass2) {
		mPay_pass2 = pay_pass2;
	}
	public String getMPayPass_encryptKey() {
		return mPayPass_encryptKey;
	}
	public void setMPayPass_encryptKey(String payPass_encryptKey) {
		mPayPass_encryptKey = payPass_encryptKey;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

}
