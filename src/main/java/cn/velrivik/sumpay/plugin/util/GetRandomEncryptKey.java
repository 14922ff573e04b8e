/*
 * Builds random strings from 62 letters and digits, each character drawn independently through
 * SecureRandom.
 */
package cn.velrivik.sumpay.plugin.util;

import java.security.SecureRandom;

/**
 * 生成安全输入框的随机加密因子。
 */
public class GetRandomEncryptKey {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	private static final SecureRandom random = new SecureRandom();

	/**
	 * A length of 0 gives an empty string; a negative length makes the StringBuilder constructor
	 * throw.
	 */
	public static String generateString(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
