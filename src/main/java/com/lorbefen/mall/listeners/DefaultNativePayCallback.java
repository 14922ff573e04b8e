/*
 * After a native payment, opens the success screen with the order id, amount and pay method name,
 * or the order detail screen on failure, then closes the calling screen.
 */
package com.lorbefen.mall.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilelia.lib.business.order.pay.MKPay;
import com.lorbefen.mall.activity.OrderDetailActivity;
import com.lorbefen.mall.activity.PaySuccessActivity;

public class DefaultNativePayCallback implements PayCallback {
    @Override
    public void callBack(Context context, PayInfo payInfo) {
        if (payInfo.isSuccess()) {
            Intent intent = new Intent(context, PaySuccessActivity.class);
            intent.putExtra("order_uid", payInfo.getOrderUid());
            // The amount goes as its raw long in text form, e.g. 1999 becomes "1999", with no
            // scaling or currency format.
            intent.putExtra("sum_money", String.valueOf(payInfo.getAmount()));
            intent.putExtra("pay_type", MKPay.getPayName(payInfo.getPayType()));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("order_uid", payInfo.getOrderUid());
            context.startActivity(intent);
        }

        // The paying Activity finishes after the next screen starts, so Back does not return to
        // it; a non-Activity context is left open.
        if (Activity.class.isInstance(context)) {
            ((Activity) context).finish();
        }
    }
}
