/*
 * Holds the plugin's process-wide settings in one shared instance: the debug switch, the release
 * flag, the app id, the merchant signing key, the gateway's verification key and the gateway
 * address. Request parameters read the app id from here when they are constructed, so configure it
 * first.
 */
package cn.velrivik.sumpay.plugin.config;

/**
 * 插件配置：调试开关、环境、应用号、商户私钥与支付网关的验签公钥。
 */
public class Config {

	/**
	 * Created eagerly, so getInstabce never returns null and every caller shares one set of
	 * settings.
	 */
	private static final Config instance = new Config();

	/** 是否输出调试日志 */
	public boolean SDK_DEBUG = false;

	private boolean isRelease = false;

	/**
	 * SumpayPaymentBaseParam copies this in a field initializer, so each parameter object keeps
	 * the value present at its construction; objects built before setPLUG_IN_APP_ID hold null.
	 */
	private String PLUG_IN_APP_ID;

	/** 商户签名私钥（PKCS#8，Base64） */
	private String SUMPAY_PAYMENT_PRIVATE_KEY;

	/** 支付网关应答的验签公钥（X.509，Base64） */
	private static final String SUMPAY_PAYMENT_SERVER_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDT8+r3AFq/RNwkHW192fhaAmZhNmWzrQKqBRvC1ewCXxMNP+MPiIslRa/c50kuqopySnDgpyqr2XOYu4/xjM1tGJlqpcVQtbGUPqJVUD0/kqULF2lvnEVNJS2oOvsOP6ChrnhmFtm8EMkWISXdwXO0n2DzU296c3nBS/JffVNcwIDAQAB";

	/** 支付网关地址的设置（默认为本机的网关）；为空时使用SumpayPaymentCallServer中的地址 */
	private String gatewayURL = "http://127.0.0.1:8091/gatewayapi/api.htm";

	public static Config getInstabce() {
		return instance;
	}

	public boolean isRelease() {
		return isRelease;
	}

	public void setIsRelease(boolean isRelease) {
		this.isRelease = isRelease;
	}

	public String getPLUG_IN_APP_ID() {
		return PLUG_IN_APP_ID;
	}

	public void setPLUG_IN_APP_ID(String appId) {
		PLUG_IN_APP_ID = appId;
	}

	public String getSUMPAY_PAYMENT_PRIVATE_KEY() {
		return SUMPAY_PAYMENT_PRIVATE_KEY;
	}

	public void setSUMPAY_PAYMENT_PRIVATE_KEY(String privateKey) {
		SUMPAY_PAYMENT_PRIVATE_KEY = privateKey;
	}

	public String getSUMPAY_PAYMENT_SERVER_PUBLIC_KEY() {
		return SUMPAY_PAYMENT_SERVER_PUBLIC_KEY;
	}

	public String getGatewayURL() {
		return gatewayURL;
	}

	public void setGatewayURL(String gatewayURL) {
		this.gatewayURL = gatewayURL;
	}
}
