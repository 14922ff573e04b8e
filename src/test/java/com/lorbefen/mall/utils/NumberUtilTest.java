package com.lorbefen.mall.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class NumberUtilTest {

    @Test
    public void pricesInFenShowAsYuanWithTwoDecimals() {
        assertEquals("19.90", NumberUtil.getFormatPrice(1990));
        assertEquals("0.05", NumberUtil.getFormatPrice("5"));
        assertEquals("0.00", NumberUtil.getFormatPrice("abc"));
        assertEquals("-12.00", NumberUtil.getFormatPrice(-1200L));
        assertEquals("12.00~30.01", NumberUtil.getFormatPrice(NumberUtil.getLongMin(Arrays.asList(3001L, 1200L)))
                + "~" + NumberUtil.getFormatPrice(NumberUtil.getLongMax(Arrays.asList(3001L, 1200L))));
    }

    @Test
    public void discountsAndRates() {
        assertEquals("7.5", NumberUtil.getFormatDiscount(7.5));
        assertEquals("8", NumberUtil.getFormatDiscount(8.0));
        assertEquals("11.9%", NumberUtil.toPercentage(0.119));
    }

    @Test
    public void countDownSplitsIntoHoursMinutesSecondsAndTenths() {
        long ms = ((26 * 60 + 5) * 60 + 9) * 1000L + 730;
        assertArrayEquals(new long[]{26, 5, 9, 7}, NumberUtil.getFormatTimeCountDown(ms));
        assertArrayEquals(new long[]{0, 0, 0, 0}, NumberUtil.getFormatTimeCountDown(99));
    }
}
