/*
 * The gateway's answer to a bind request: merchant, order number and time, a serial number and a
 * token, on top of the base response code, message and signature. Its inherited toString builds
 * the verification text from every non-empty String field here.
 */
package cn.velrivik.sumpay.plugin.data.vo;

/**
 * 快捷鉴权绑卡应答
 */
public class FastPayBindVo extends SumpayPaymentBaseVo {

	private static final long serialVersionUID = 1L;

	private String mer_id;
	private String order_no;
	private String serial_no;
	private String order_time;
	private String token;

	public String getMer_id() {
		return mer_id;
	}

	public void setMer_id(String mer_id) {
		this.mer_id = mer_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
