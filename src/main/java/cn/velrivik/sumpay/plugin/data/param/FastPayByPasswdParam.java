/*
 * Parameters for paying with an already bound card and the payment password.
 */
package cn.velrivik.sumpay.plugin.data.param;

/**
 * 已绑卡凭支付密码快捷支付参数
 */
public class FastPayByPasswdParam extends FastPayAndMobilePwdParam {

	private static final long serialVersionUID = 1L;

	/**
	 * The getter is named getMPay_pass because invokeMethod upper-cases the first letter of
	 * mPay_pass.
	 */
	private String mPay_pass;
	private String notify_url;

	public String getMPay_pass() {
		return mPay_pass;
	}

	public void setMPay_pass(String mPay_pass) {
		this.mPay_pass = mPay_pass;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}
}
