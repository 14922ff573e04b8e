/*
 * Stateless helpers that answer device questions through the given Context's package manager and
 * display metrics, plus one pure formatter for countdowns.
 */
package com.brilelia.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Device helpers: installed apps, dp to px, screen width, a countdown's text.
 */
public class AndroidUtil {

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // Only the lookup's outcome matters: NameNotFoundException means the package is not
            // installed.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dpToPx(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Rounds instead of truncating, so 1dp at density 1.5 gives 1.5px, which becomes 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Seconds as "d天hh:mm:ss", the days left out when there are none.
     */
    public static String convertTime(long seconds) {
        long days = seconds / 86400;
        // Example: 90061 seconds is 1 day plus 3661 seconds, giving "1天01:01:01"; hours use
        // seconds % 86400, so they stay below 24.
        String time = String.format("%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }
}
