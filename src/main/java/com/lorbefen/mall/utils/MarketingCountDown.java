/*
 * Runs an Android CountDownTimer and posts a MarketingCountDownEvent on the default EventBus at
 * each tick and at the finish; the tag travels with every event so subscribers can tell several
 * timers apart.
 */
package com.lorbefen.mall.utils;

import android.os.CountDownTimer;

import com.brilelia.lib.foundation.event.EventBus;
import com.lorbefen.mall.event.MarketingCountDownEvent;

public class MarketingCountDown  extends CountDownTimer {

    private String tag;

    public MarketingCountDown(long millisInFuture, long countDownInterval, String tag) {
        super(millisInFuture, countDownInterval);
        this.tag = tag;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        EventBus.getDefault().post(new MarketingCountDownEvent(tag, false, NumberUtil.getFormatTimeCountDown(millisUntilFinished)));

    }

    /**
     * The finish event carries the true flag and an empty time array instead of a formatted
     * remaining time.
     */
    @Override
    public void onFinish() {

        EventBus.getDefault().post(
                new MarketingCountDownEvent(tag, true, new long[]{}));
    }
}
