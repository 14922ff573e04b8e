/*
 * Request holder that adds mer_id, cst_no, auth_code and remark strings to SumpayPaymentBaseParam.
 * Fields start null and no setter checks its argument, so a null or empty value is kept as given.
 */
package cn.velrivik.sumpay.plugin.data.param;

public class DeleteFastPayCardParam extends SumpayPaymentBaseParam{

	private static final long serialVersionUID = -477214688122595309L;
	
	private String mer_id;
	
	private String cst_no;
	
	private String auth_code;//鉴权码
	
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
	public String getAuth_code() {
		return auth_code;
	}
	public void setAuth_code(String auth_code) {
		this.auth_code = auth_code;
	}
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	
	
}
