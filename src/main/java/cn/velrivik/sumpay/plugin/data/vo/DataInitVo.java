/*
 * Holds the two init-response fields on top of the shared base fields. DataInitVoParser sets each
 * only when its key exists, so either may stay null.
 */
package cn.velrivik.sumpay.plugin.data.vo;

public class DataInitVo extends SumpayPaymentBaseVo{
	
	private String mPay_passSet;//是否设置过mPay支付密码
	
	private String sdk_bottom_info;//SDK底部提示语	
	
	public String getMPay_passSet() {
		return mPay_passSet;
	}
	
	public void setMPay_passSet(String pay_passSet) {
		mPay_passSet = pay_passSet;
	}

	public String getSdk_bottom_info() {
		return sdk_bottom_info;
	}

	public void setSdk_bottom_info(String sdk_bottom_info) {
		this.sdk_bottom_info = sdk_bottom_info;
	}
	
}
