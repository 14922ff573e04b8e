/*
 * Carries one payment's order through the plugin as a Serializable value. It holds the merchant's
 * order supplied by the caller (merchant and customer numbers, amount, currency, notify address,
 * goods, delivery and remark) next to values filled in later: the transaction's order number, time
 * and serial number, the merchant name, the payment-password flag, the footer text and the
 * merchant type. Every field is a String with no checks or defaults, so amounts and times travel
 * in whatever text form they were given, and an unset field reads as null.
 */
package cn.velrivik.sumpay.plugin.config;

import java.io.Serializable;

/**
 * 订单信息：调用方传入的商户订单与交易申请、数据初始化的结果。
 */
public class SumpayPaymentOrderInfo implements Serializable {

	/**
	 * A fixed version id, so serialized copies stay readable by this class as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stored exactly as set; nothing here converts or validates a value, so null and empty strings
	 * pass through unchanged.
	 */
	private String mer_id;
	private String rec_cstno;
	private String cstno;
	private String order_no;
	private String order_time;
	private String cur_type;
	private String order_amt;
	private String notify_url;
	private String goods_name;
	private String goods_num;
	private String goods_type;
	private String logistics;
	private String address;
	private String remark;
	/**
	 * The trans_ fields are separate from order_no and order_time; nothing in this class links
	 * them or copies one into the other.
	 */
	private String trans_order_no;
	private String trans_order_time;
	private String trans_serial_no;
	private String mer_name;
	/**
	 * Kept as text like every other field; this class gives the flag no meaning of its own.
	 */
	private String mPay_passSet;
	private String sdk_bottom_info;
	private String merchant_type;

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

	public String getCstno() {
		return cstno;
	}

	public void setCstno(String cstno) {
		this.cstno = cstno;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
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

	public String getTrans_order_no() {
		return trans_order_no;
	}

	public void setTrans_order_no(String trans_order_no) {
		this.trans_order_no = trans_order_no;
	}

	public String getTrans_order_time() {
		return trans_order_time;
	}

	public void setTrans_order_time(String trans_order_time) {
		this.trans_order_time = trans_order_time;
	}

	public String getTrans_serial_no() {
		return trans_serial_no;
	}

	public void setTrans_serial_no(String trans_serial_no) {
		this.trans_serial_no = trans_serial_no;
	}

	public String getMer_name() {
		return mer_name;
	}

	public void setMer_name(String mer_name) {
		this.mer_name = mer_name;
	}

	public String getmPay_passSet() {
		return mPay_passSet;
	}

	public void setmPay_passSet(String mPay_passSet) {
		this.mPay_passSet = mPay_passSet;
	}

	public String getSdk_bottom_info() {
		return sdk_bottom_info;
	}

	public void setSdk_bottom_info(String sdk_bottom_info) {
		this.sdk_bottom_info = sdk_bottom_info;
	}

	public String getMerchant_type() {
		return merchant_type;
	}

	public void setMerchant_type(String merchant_type) {
		this.merchant_type = merchant_type;
	}
}
