/*
 * On a successful payment, returns RESULT_OK with an empty Intent to whichever screen started the
 * calling Activity, then closes it; a failure or a non-Activity context does nothing.
 */
package com.lorbefen.mall.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class DepositNativePayCallback implements PayCallback {
    @Override
    public void callBack(Context context, PayInfo payInfo) {
        if (payInfo.isSuccess()) {
            if (Activity.class.isInstance(context)) {
                Activity activity = (Activity) context;
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        }
    }
}
