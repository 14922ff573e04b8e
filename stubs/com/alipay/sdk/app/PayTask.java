/*
 * Stand-in for the Alipay SDK's PayTask (billing, which can't be had here). pay() answers in the
 * SDK's result text; it answers unpaid ("6001", the buyer left the cashier) unless a test's own
 * call to answerNextPaid() made the next payment answer paid ("9000").
 */
package com.alipay.sdk.app;

import android.app.Activity;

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
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
