/*
 * Request holder that extends SumpayPaymentBaseParam with twenty-two string fields: merchant and
 * customer numbers, card and holder details, SMS verification data, a token and new payment
 * passwords. Every field of SumpayMobilePasswdCheckParam and SumpayMobilePasswdSettingParam
 * appears here under the same name, so one instance can carry the data of either. No accessor
 * validates or transforms its value, and every field stays null until it is set.
 */
package cn.velrivik.sumpay.plugin.data.param;

public class FastPayAndMobilePwdParam extends SumpayPaymentBaseParam{

	/**
	 * Java serialization compares this value when reading a stream, so changing it makes earlier
	 * serialized instances unreadable.
	 */
	private static final long serialVersionUID = -2035807605558705725L;
	
	/** 商户号 */
	private String mer_id;
	/** 收款方客户号 */
	private String rec_cstno;
	/** 聚合支付客户号 */
	private String cst_no;
	/** 银行编码 */
	private String bank_type;
	/** 银行卡类型 */
	private String card_type;
	/** 设备渠道类型 */
	private String channel;
	/** 鉴权码 */
	private String auth_code;
	/** 手机号码 */
	private String mobile;
	/** 证件类型 */
	private String cre_type;
	/** 证件号码 */
	private String cre_no;
	/** 持有人姓名 */
	private String card_holder_name;
	/** 银行卡号 */
	private String card_no;
	/** 银行卡唯一编号 */
	private String card_uno;
	/** 聚合支付卡唯一编号 */
	private String card_myno;
	/** 交易token标识 */
	private String token;
	/** 备注 */
	private String remark;
	/** 短信验证时的序列号 */
	private String serial_no;
	/** 验证码 */
	private String verify_code;
	
	/** 新支付密码 */
	private String mPay_pass1;
	/** 确认密码 */
	private String mPay_pass2;
	/** 新支付密码加密数据 */
	private String mPayPass_encryptKey;
	
	/**
	 * Shares its name with the encrypted-string field of the check and setting params, where it is
	 * described as the card encryption string; its accessors sit among the card fields below
	 * rather than at the end.
	 */
	private String card_encryptKey;

	public String getMer_id() {
		return mer_id;
	}

	public void setMer_id(String mer_id) {
		this.mer_id = mer_id;
	}

	public String getRec_cstno() {
		return rec_cstno;
	}

	public void setRec_cstno(String rec_cstno) {
		this.rec_cstno = rec_cstno;
	}

	public String getCst_no() {
		return cst_no;
	}

	public void setCst_no(String cst_no) {
		this.cst_no = cst_no;
	}

	public String getBank_type() {
		return bank_type;
	}

	public void setBank_type(String bank_type) {
		this.bank_type = bank_type;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getAuth_code() {
		return auth_code;
	}

	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCre_type() {
		return cre_type;
	}

	public void setCre_type(String cre_type) {
		this.cre_type = cre_type;
	}

	public String getCre_no() {
		return cre_no;
	}

	public void setCre_no(String cre_no) {
		this.cre_no = cre_no;
	}

	public String getCard_holder_name() {
		return card_holder_name;
	}

	public void setCard_holder_name(String card_holder_name) {
		this.card_holder_name = card_holder_name;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public String getCard_uno() {
		return card_uno;
	}

	public void setCard_uno(String card_uno) {
		this.card_uno = card_uno;
	}

	public String getCard_myno() {
		return card_myno;
	}

	public void setCard_myno(String card_myno) {
		this.card_myno = card_myno;
	}
	
	public String getCard_encryptKey() {
		return card_encryptKey;
	}

	public void setCard_encryptKey(String card_encryptKey) {
		this.card_encryptKey = card_encryptKey;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getVerify_code() {
		return verify_code;
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}

	/**
	 * Under JavaBeans naming this getter gives the property name MPay_pass1, because
	 * decapitalizing leaves a name alone when its first two letters are capitals. That name
	 * differs from the field name mPay_pass1, so tools that map by property and tools that map by
	 * field will use different keys.
	 */
	public String getMPay_pass1() {
		return mPay_pass1;
	}

	/**
	 * The parameter is named pay_pass1 rather than mPay_pass1, so the bare field name assigns the
	 * field. Giving the parameter the field's name would make this a self-assignment and leave the
	 * field null.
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

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
