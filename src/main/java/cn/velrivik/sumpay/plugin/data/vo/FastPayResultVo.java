/*
 * The gateway's outcome of a fast payment: the order's identifiers, a serial number, the status,
 * the success time and amount and a remark, plus the base code, message and signature. Its
 * inherited toString builds the text the signature is checked against from all these fields when
 * they are non-empty.
 */
package cn.velrivik.sumpay.plugin.data.vo;

/**
 * 快捷支付结果
 */
public class FastPayResultVo extends SumpayPaymentBaseVo {

	private static final long serialVersionUID = 1L;

	private String mer_id;
	private String order_no;
	private String order_time;
	private String serial_no;
	/**
	 * status and resp_code are separate fields; this class does not combine them, so callers check
	 * each one as their own rules require.
	 */
	private String status;
	private String succ_time;
	private String succ_amt;
	private String remark;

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

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSucc_time() {
		return succ_time;
	}

	public void setSucc_time(String succ_time) {
		this.succ_time = succ_time;
	}

	public String getSucc_amt() {
		return succ_amt;
	}

	public void setSucc_amt(String succ_amt) {
		this.succ_amt = succ_amt;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
