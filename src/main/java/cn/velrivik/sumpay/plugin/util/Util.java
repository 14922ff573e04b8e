/*
 * Static helpers that convert dp to pixels, load images and UTF-8 text from the app's assets, and
 * check that a string contains only Chinese characters.
 */
package cn.velrivik.sumpay.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 尺寸换算、assets资源读取与输入校验。
 */
public class Util {

	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 7dp at density 1.5 is 10.5, plus
		// 0.5 is 11.0, which gives 11.
		return (int) (dipValue * scale + 0.5f);
	}

	/** 读取assets中的图片；不存在时返回null */
	public static Drawable getDrawableFromAssets(Context context, String fileName) {
		Bitmap bitmap = getLuanchBitmap(context, fileName);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	/** 读取assets中的位图；不存在时返回null */
	public static Bitmap getLuanchBitmap(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				// decodeStream itself returns null for data it cannot decode, which
				// getDrawableFromAssets then passes on as null.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** 读取assets中的UTF-8文本；不存在时返回null */
	public static String readFileFromAssets(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				// All bytes are gathered before decoding, so a multi-byte character split across
				// two 1024-byte reads still decodes whole.
				return out.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** 是否全部为汉字（姓名中的间隔号“·”除外） */
	public static boolean validateIsAllChinessString(String str) {
		// Covers U+4E00 to U+9FA5 plus the middle dot; the + means an empty string fails, as does
		// null.
		return str != null && str.matches("[\\u4e00-\\u9fa5·]+");
	}
}
