/*
 * After a web-flow payment, navigates to the configured success URL with a payment_id query
 * parameter, or to the fail URL, then closes the calling Activity.
 */
package com.lorbefen.mall.listeners;

import android.app.Activity;
import android.content.Context;

import com.lorbefen.mall.nav.Nav;

public class WapPayCallback implements PayCallback {
    private String success_url;
    private String fail_url;

    @Override
    public void callBack(Context context, PayInfo payInfo) {
        String url;
        // Example: pay type 2 gives the success URL followed by ?payment_id=5.
        if (payInfo.isSuccess()) {
            // the web payment id is the native pay type shifted by 3
            url = getSuccessUrl() + "?payment_id=" + (payInfo.getPayType() + 3);
        } else {
            url = getFailUrl();
        }

        // Navigation runs first and the Activity is finished after, the same order the native
        // callback uses.
        Nav.from(context).toUri(url);

        if (Activity.class.isInstance(context)) {
            ((Activity) context).finish();
        }
    }

    public String getSuccessUrl() {
        return success_url;
    }

    public void setSuccessUrl(String success_url) {
        this.success_url = success_url;
    }

    public String getFailUrl() {
        return fail_url;
    }

    public void setFailUrl(String fail_url) {
        this.fail_url = fail_url;
    }
}
