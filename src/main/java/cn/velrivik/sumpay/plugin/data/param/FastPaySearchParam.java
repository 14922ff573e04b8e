/*
 * Request holder with the same three strings as DataInitParam (mer_id, cst_no, remark) on top of
 * SumpayPaymentBaseParam, each kept exactly as its setter receives it.
 */
package cn.velrivik.sumpay.plugin.data.param;

public class FastPaySearchParam extends SumpayPaymentBaseParam{
	
	private static final long serialVersionUID = -5070752039564017393L;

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
