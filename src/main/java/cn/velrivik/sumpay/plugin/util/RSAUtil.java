/*
 * Signs request strings with the configured private key and checks server signatures with the
 * configured server public key, both using SHA1 with RSA. The Base64 keys are decoded and rebuilt
 * on every call. Failures are printed and reported as a null signature or a false result rather
 * than thrown.
 */
package cn.velrivik.sumpay.plugin.util;

import cn.velrivik.sumpay.plugin.config.Config;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RSAUtil {

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	/**
	 * rsa签名方法
	 * 
	 * @param content
	 *            待签名字符串
	 * @return 签名后的字符串
	 */
	public static String sign(String content, String input_charset) {
		String signedContent = null;
		try {
			Log.LogI("SDK 签名私钥： ******");
			// The configured private key must be Base64-encoded PKCS#8 DER; a malformed key throws
			// here and sign returns null.
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					android.util.Base64.decode(Config.getInstabce().getSUMPAY_PAYMENT_PRIVATE_KEY(),
							android.util.Base64.DEFAULT));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(priKey);
			// The charset must match the one the other side uses to verify; an unknown name throws
			// and is caught, yielding null.
			signature.update(content.getBytes(input_charset));
			byte[] signed = signature.sign();
			// With the DEFAULT flag, Android's Base64 breaks long output into lines, so the
			// signature can contain newline characters.
			signedContent = android.util.Base64.encodeToString(signed, android.util.Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return signedContent;
	}

	/**
	 * rsa验签方法
	 * 
	 * @param content
	 *            待验签字符串
	 * @param sign
	 *            服务器端的签名字符串（经过base64编码)
	 * @return 验签通过返回true, 否则返回false;
	 */
	public static boolean verify(String content, String sign, String input_charset) {
		// Stays false when any step throws, so bad keys, charsets or Base64 all count as a failed
		// verification.
		boolean isverify = false;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			Log.LogI("SDK 验签公钥：" + Config.getInstabce().getSUMPAY_PAYMENT_SERVER_PUBLIC_KEY());
			byte[] encodedKey = android.util.Base64.decode(Config.getInstabce().getSUMPAY_PAYMENT_SERVER_PUBLIC_KEY(),
					android.util.Base64.DEFAULT);
			// The server public key is expected as Base64-encoded X.509 SubjectPublicKeyInfo.
			PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

			Signature signature = Signature.getInstance(SIGN_ALGORITHMS);

			signature.initVerify(pubKey);
			signature.update(content.getBytes(input_charset));

			byte[] decodebBese64 = android.util.Base64.decode(sign, android.util.Base64.DEFAULT);
			isverify = signature.verify(decodebBese64);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isverify;
	}
}
