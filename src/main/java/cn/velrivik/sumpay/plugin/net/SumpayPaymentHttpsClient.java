/*
 * An Apache DefaultHttpClient created with its default settings, used for the plugin's HTTPS
 * requests.
 */
package cn.velrivik.sumpay.plugin.net;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * HTTPS请求客户端，使用系统默认的证书校验。
 */
public class SumpayPaymentHttpsClient extends DefaultHttpClient {

	public SumpayPaymentHttpsClient(Context context) {
		super();
	}
}
