/*
 * Holds the transaction application that opens a payment: protocol fields (version, format,
 * timestamp, terminal type and info, sign type), the merchant and the customer, the card holder's
 * name and certificate number, and the order with its goods, delivery and remark. It adds no logic
 * of its own; SumpayPaymentBaseParam turns these fields into form entries and sign text, and the
 * caller signs the result.
 */
package cn.velrivik.sumpay.plugin.data.param;

/**
 * 交易申请参数（由调用方构造并签名）
 */
public class TransApplyParam extends SumpayPaymentBaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * Each field is a String with a getter named get plus the field name capitalized, which
	 * invokeMethod relies on to read values by name.
	 */
	private String version;
	private String format;
	private String timestamp;
	private String terminal_type;
	/**
	 * Sent as a form field like the others but never part of the signed text, since signText skips
	 * any field named sign_type.
	 */
	private String sign_type;
	private String terminal_info;
	private String mer_id;
	/**
	 * The customer number here is cst_no, while SumpayPaymentOrderInfo calls it cstno, so values
	 * copied between the two must be mapped by hand.
	 */
	private String rec_cstno;
	private String cst_no;
	/**
	 * Holder name and certificate number follow the same rule as every field: an empty string is
	 * left out of the sign text, though getFieldsName still lists the name.
	 */
	private String card_holder_name;
	private String cre_no;
	private String order_no;
	private String order_time;
	private String cur_type;
	/**
	 * The amount is text exactly as set; no format or unit is enforced here, and that same text is
	 * what gets signed.
	 */
	private String order_amt;
	private String notify_url;
	private String goods_name;
	private String goods_num;
	private String goods_type;
	private String logistics;
	private String address;
	private String remark;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTerminal_type() {
		return terminal_type;
	}

	public void setTerminal_type(String terminal_type) {
		this.terminal_type = terminal_type;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public String getTerminal_info() {
		return terminal_info;
	}

	public void setTerminal_info(String terminal_info) {
		this.terminal_info = terminal_info;
	}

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

	public String getCard_holder_name() {
		return card_holder_name;
	}

	public void setCard_holder_name(String card_holder_name) {
		this.card_holder_name = card_holder_name;
	}

	public String getCre_no() {
		return cre_no;
	}

	public void setCre_no(String cre_no) {
		this.cre_no = cre_no;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getCur_type() {
		return cur_type;
	}

	public void setCur_type(String cur_type) {
		this.cur_type = cur_type;
	}

	public String getOrder_amt() {
		return order_amt;
	}

	public void setOrder_amt(String order_amt) {
		this.order_amt = order_amt;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public String getLogistics() {
		return logistics;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
