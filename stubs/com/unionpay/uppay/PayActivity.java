/*
 * Stand-in for the UnionPay SDK's cashier screen (billing, which can't be had here). It answers at
 * once with "pay_result": "fail" without a transaction number, else "cancel" (unpaid), unless a
 * test's own call to answerNextPaid() made the next payment answer "success"; a paid answer is first
 * told to the shop's server at the notice address that the shop's transaction number is.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.net.URL;

public class PayActivity extends Activity {

    private static boolean nextPaid;

    public static synchronized void answerNextPaid() {
        nextPaid = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = nextPaid;
        nextPaid = false;
        return paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String result;
        if (TextUtils.isEmpty(getIntent().getStringExtra("tn"))) {
            result = "fail";
        } else if (takePaid()) {
            result = "success";
            try {
                new URL(getIntent().getStringExtra("tn")).openStream().close();
            } catch (IOException e) {
                // The shop is not reached: the order stays unpaid there.
            }
        } else {
            result = "cancel";
        }
        setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
        finish();
    }
}
