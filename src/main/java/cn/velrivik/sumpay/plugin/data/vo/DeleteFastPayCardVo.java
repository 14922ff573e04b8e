/*
 * Holds the result of deleting a bound quick-pay card. DeleteFastPayCardVoParser fills all three
 * fields with optString, so on success a missing key gives an empty string, not null.
 */
package cn.velrivik.sumpay.plugin.data.vo;

/**
 * 删除快捷支付绑卡VO返回结果
 */
public class DeleteFastPayCardVo extends SumpayPaymentBaseVo{
	private String cst_no;//商户用户号
	private String mer_id;//商户号
	private String auth_code;//快捷支付认证码
	
	public String getCst_no() {
		return cst_no;
	}
	public void setCst_no(String cstNo) {
		cst_no = cstNo;
	}
	public String getMer_id() {
		return mer_id;
	}
	public void setMer_id(String merId) {
		mer_id = merId;
	}
	public String getAuth_code() {
		return auth_code;
	}
	public void setAuth_code(String authCode) {
		auth_code = authCode;
	}
	
	
}
