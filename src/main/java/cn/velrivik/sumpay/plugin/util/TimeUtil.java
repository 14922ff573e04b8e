/*
 * Converts a date string from one SimpleDateFormat pattern to another, for example from yyyy-MM-dd
 * to yyyyMMdd. The input is first test-parsed by the private validator, then parsed again and
 * reformatted. Any empty argument, failed parse or exception yields null.
 */
package cn.velrivik.sumpay.plugin.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

	/**
	 * 描述:转换日期字符串格式.
	 * 
	 * @param pstrSource
	 *            原始日期字符串.
	 * @param pstrSourceFormat
	 *            原始日期字符串的格式，标准格式如下："yyyy-MM-dd HH:mm:ss".
	 * @param pstrDestFormat
	 *            目的日期字符串的格式，标准格式如下："yyyy-MM-dd HH:mm:ss".
	 * @return 转换后的日期字符串，如果有异常将返回null.
	 */
	public static String formatDateString(String pstrSource,
			String pstrSourceFormat, String pstrDestFormat) {
		// Empty string here only marks that no check has failed yet; a failed check sets null,
		// which skips the conversion.
		String lsRet = "";

		try {
			// 1. 参数相应的合理性检查
			if ((pstrSource == null) || (pstrSource.length() == 0)
					|| (pstrSourceFormat == null)
					|| (pstrSourceFormat.length() == 0)
					|| (pstrDestFormat == null)
					|| (pstrDestFormat.length() == 0)) {
				lsRet = null;
			}

			if (!validateIsFormatDateTimeString(pstrSource, pstrSourceFormat)) {
				lsRet = null;
			}

			if (lsRet != null) {
				// Reset to null before parsing so that an exception from parse or format leaves
				// null as the result.
				lsRet = null;

				// 2. 构造用于解析原始时间串的对象
				SimpleDateFormat lsdfDate = new SimpleDateFormat(
						pstrSourceFormat, Locale.getDefault());

				// 3. 转换字符串为时间
				Date ldatDate = lsdfDate.parse(pstrSource); // 转换日期时间

				// 4. 重新定义日期时间格式，生成字符串
				lsdfDate.applyPattern(pstrDestFormat);
				lsRet = lsdfDate.format(ldatDate);
			}
		} catch (Exception ne) {
			// do Nothing
		}
		return lsRet;
	}

	/**
	 * 描述:检查是否是指定格式字符串的日期时间格式.
	 * 
	 * @param pstrSource
	 *            字符串.
	 * @param pstrFormat
	 *            日期时间字符串的格式，标准格式如下："yyyy-MM-dd HH:mm:ss".
	 * @return 是否是日期时间字符串：返回是或否.
	 */
	private static boolean validateIsFormatDateTimeString(String pstrSource,
			String pstrFormat) {
		boolean lbRet = true;

		try {
			// 1. 构造用于解析原始时间串的对象
			SimpleDateFormat lsdfDate = new SimpleDateFormat(pstrFormat,
					Locale.getDefault());

			// 2. 转换字符串为时间
			lsdfDate.parse(pstrSource); // 转换日期时间
		} catch (Exception ne) {
			lbRet = false;
		}

		return lbRet;
	}
}
