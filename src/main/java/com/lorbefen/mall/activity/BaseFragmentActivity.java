/*
 * Gives screens one progress dialog that is made on first use, reused by showLoading and dismissed
 * by hideLoading. It also has helpers that register and unregister a subscriber on the default
 * event bus.
 */
package com.lorbefen.mall.activity;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

import com.brilelia.lib.foundation.event.EventBus;
import com.lorbefen.mall.R;

/**
 * Base of every screen: a loading indicator and the event-bus subscription of the screen.
 */
public class BaseFragmentActivity extends FragmentActivity {

    private ProgressDialog loading;

    public void showLoading(boolean cancelable) {
        // No dialog is shown for a screen that is already closing.
        if (isFinishing()) {
            return;
        }
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage(getString(R.string.loading));
        }
        loading.setCancelable(cancelable);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    protected void initEventBus(Object subscriber) {
        // The check keeps a repeated call from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    protected void destroyEventBus(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity is destroyed, so it doesn't outlive its window.
        hideLoading();
        super.onDestroy();
    }
}
