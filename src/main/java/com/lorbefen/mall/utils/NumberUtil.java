package com.lorbefen.mall.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

/**
 * Prices are integer fen (1/100 yuan); they are shown in yuan with two decimals.
 */
public class NumberUtil {

    public static String getFormatPrice(long fen) {
        // 12345 gives "123.45", 5 gives "0.05", and -150 gives "-1.50".
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    public static String getFormatPrice(String fen) {
        return getFormatPrice(strToLong(fen));
    }

    /** A blank or unreadable number counts as 0. */
    public static long strToLong(String value) {
        try {
            // Surrounding spaces are allowed; null or "12.5" both give 0.
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static Long getLongMin(List<Long> values) {
        // Throws on an empty list or a null element; the same holds for the two methods below.
        return Collections.min(values);
    }

    public static Long getLongMax(List<Long> values) {
        return Collections.max(values);
    }

    public static double getDoubleMin(List<Double> values) {
        return Collections.min(values);
    }

    /** A discount on the scale of ten ("7.5折"), with at most one decimal. */
    public static String getFormatDiscount(double discount) {
        // 7.5 gives "7.5", 8.0 gives "8", and 7.25 gives "7.2", since the default rounding is
        // half-even.
        return new DecimalFormat("0.#").format(discount);
    }

    public static String toPercentage(double rate) {
        // 0.1234 gives "12.34%" and 0.5 gives "50%".
        return new DecimalFormat("0.##%").format(rate);
    }

    /** Splits a remaining time in milliseconds into hours, minutes, seconds and tenths of a second. */
    public static long[] getFormatTimeCountDown(long millis) {
        long seconds = millis / 1000;
        // 3723456 ms gives {1, 2, 3, 4}. Hours are not capped at 24.
        return new long[]{seconds / 3600, seconds / 60 % 60, seconds % 60, millis % 1000 / 100};
    }
}
