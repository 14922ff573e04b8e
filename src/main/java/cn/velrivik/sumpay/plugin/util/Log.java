/*
 * Sends info, error and debug messages to android.util.Log under one shared tag, and only while
 * Config's SDK_DEBUG flag is set.
 */
package cn.velrivik.sumpay.plugin.util;

import cn.velrivik.sumpay.plugin.config.Config;

public class Log{
	private final static String TAG = "SumpayPaymentPlugIn";

	public static void LogI(String log) {
		if (Config.getInstabce().SDK_DEBUG) {
			android.util.Log.i(TAG, log);
		}
	}

	public static void LogE(String log) {
		if (Config.getInstabce().SDK_DEBUG) {
			android.util.Log.e(TAG, log);
		}
	}

	public static void LogD(String log) {
		if (Config.getInstabce().SDK_DEBUG) {
			android.util.Log.d(TAG, log);
		}
	}

}
