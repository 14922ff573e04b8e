package com.lorbefen.mall.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets the push alias of the signed-in user; null (signed out) clears it.
 */
public class JPushUtil {

    public static void setAlias(Context context, String alias) {
        // No callback is given, so whether the alias was set is never reported.
        JPushInterface.setAlias(context.getApplicationContext(), alias == null ? "" : alias, null);
    }
}
