/*
 * Plain holder for an app id, a private key string and a TransApplyParam, each read and written
 * through getters and setters that do no checks.
 */
package cn.velrivik.sumpay.plugin.data.param;

/**
 * Unlike the request param classes, it extends no base class and declares no serialVersionUID.
 */
public class ConfigParam  {
	
	private String app_id;
	
	private String privateKey;
	
	private TransApplyParam transApplyParam ;
	
	public String getApp_id() {
		return app_id;
	}
	
	public String getPrivateKey() {
		return privateKey;
	}
	
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public TransApplyParam getTransApplyParam() {
		return transApplyParam;
	}

	public void setTransApplyParam(TransApplyParam transApplyParam) {
		this.transApplyParam = transApplyParam;
	}

	
}
