/*
 * Request holder that adds mer_id, cst_no and remark strings to SumpayPaymentBaseParam; each
 * setter stores its argument as given, null or empty included.
 */
package cn.velrivik.sumpay.plugin.data.param;

public class DataInitParam extends SumpayPaymentBaseParam{

	/**
	 * Java serialization matches on this value, so changing it stops earlier serialized instances
	 * from being read.
	 */
	private static final long serialVersionUID = -7487751293361149154L;
	
	private String mer_id;
	private String cst_no;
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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}

	
}
