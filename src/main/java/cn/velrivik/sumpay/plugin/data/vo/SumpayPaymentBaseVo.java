/*
 * Base of all gateway responses: the response code and message plus the signature and its type.
 * toString applies SumpayPaymentBaseParam.signText to the runtime subclass, so requests and
 * responses build their text by one shared rule, walking every class up to Object.
 */
package cn.velrivik.sumpay.plugin.data.vo;

import cn.velrivik.sumpay.plugin.data.param.SumpayPaymentBaseParam;

import java.io.Serializable;

/**
 * 应答基类；toString()是验签串
 */
public class SumpayPaymentBaseVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resp_code;
	private String resp_msg;
	/**
	 * sign and sign_type stay out of the text only because signText skips those exact names;
	 * renaming either would pull it in.
	 */
	private String sign;
	private String sign_type;

	public String getResp_code() {
		return resp_code;
	}

	public void setResp_code(String resp_code) {
		this.resp_code = resp_code;
	}

	public String getResp_msg() {
		return resp_msg;
	}

	public void setResp_msg(String resp_msg) {
		this.resp_msg = resp_msg;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign_type() {
		return sign_type;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	/** 验签串，与请求参数的待签名串同一规则 */
	@Override
	public String toString() {
		return SumpayPaymentBaseParam.signText(this);
	}
}
