/*
 * Holds the withdrawal-request response fields on top of the shared base fields.
 * TransApplyVoParser sets each only when its key is present, so an absent key leaves the field
 * null rather than an empty string.
 */
package cn.velrivik.sumpay.plugin.data.vo;

/**
 * 提现申请(马上取现)接口VO的解析
 *
 */
public class TransApplyVo extends SumpayPaymentBaseVo{
	
	/**
	 * Each of these six fields takes the value of the response key with the same name, for example
	 * mer_id from "mer_id".
	 */
	private String mer_id;
	
    private String order_no;
    
    private String order_time;
    
    private String serial_no;
    
    private String remark;
    
    private String mer_name;

	public String getMer_id() {
		return mer_id;
	}

	public void setMer_id(String merId) {
		mer_id = merId;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String orderNo) {
		order_no = orderNo;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String orderTime) {
		order_time = orderTime;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serialNo) {
		serial_no = serialNo;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMer_name() {
		return mer_name;
	}

	public void setMer_name(String merName) {
		mer_name = merName;
	}
	
	
}
