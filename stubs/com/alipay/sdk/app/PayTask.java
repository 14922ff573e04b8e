/*
 * Stand-in for the Alipay SDK's PayTask (billing, which can't be had here). pay() answers in the
 * SDK's result text; it answers unpaid ("6001", the buyer left the cashier) unless a test's own
 * call to answerNextPaid() made the next payment answer paid ("9000"); a paid answer is first told to
 * the shop's server at the order's notify_url.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static boolean nextPaid;

    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        if (takePaid()) {
            Matcher notify = Pattern.compile("notify_url=\"([^\"]*)\"").matcher(orderInfo);
            try {
                new URL(notify.find() ? notify.group(1) : "").openStream().close();
            } catch (IOException e) {
                // The shop is not reached: the order stays unpaid there.
            }
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
