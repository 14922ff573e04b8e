/*
 * Parameters for binding a card through fast pay, a request that also triggers an SMS code; it
 * adds the order's own fields to the inherited ones. Each non-static String field joins the sign
 * text built by SumpayPaymentBaseParam.signText, so adding, renaming or removing a field changes
 * what is signed.
 */
package cn.velrivik.sumpay.plugin.data.param;

/**
 * 快捷鉴权绑卡（获取短信验证码）参数
 */
public class FastPayBindParam extends FastPayAndMobilePwdParam {

	/**
	 * Static, so both getFieldsName and signText skip it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Field names double as the gateway's form keys, and invokeMethod reads each one through a
	 * getter named get plus the name with its first letter upper-cased, e.g. getOrder_no for
	 * order_no; a null or empty value is left out of the sign text.
	 */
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
}
