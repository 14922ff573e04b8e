/*
 * Payment-outcome hook; Serializable, so implementations can be kept in a Bundle.
 */
package com.lorbefen.mall.listeners;

import android.content.Context;

import java.io.Serializable;

public interface PayCallback extends Serializable {
    void callBack(Context context, PayInfo payInfo);
}
