/*
 * Request holder that adds six strings to SumpayPaymentBaseParam: merchant and customer numbers,
 * an ID number, a card number, an encrypted card string and a remark. The same six names recur in
 * SumpayMobilePasswdSettingParam, which adds the password fields on top of them. Setters store
 * their arguments without checks, so null or empty values pass through unchanged.
 */
package cn.velrivik.sumpay.plugin.data.param;

public class SumpayMobilePasswdCheckParam extends SumpayPaymentBaseParam{

	private static final long serialVersionUID = -5754111275713408591L;
	/** 商户客户号 */
	private String mer_id;
	/** 聚合支付客户号 */
	private String cst_no;
	/** 证件号码 */
	private String cre_no;
	/** 银行卡编号 */
	private String card_no;
	/**  银行卡等加密串 */
	private String card_encryptKey;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
