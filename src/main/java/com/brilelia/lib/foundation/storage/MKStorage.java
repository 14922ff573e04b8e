/*
 * Wraps one private SharedPreferences file behind static getters and setters. init must run before
 * any of them, because each one reads the preferences field that init sets. Writes go through
 * apply, so they return at once and reach disk in the background, while later reads in the same
 * process already see them.
 */
package com.brilelia.lib.foundation.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilelia.lib.business.session.BizInfo;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.utils.JSONUtil;

/**
 * The library's key-value store over SharedPreferences; init runs once at start-up.
 */
public class MKStorage {

    private static final String NAME = "mk_storage";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The shop's biz info saved with the last session, or null before any.
     */
    public static BizInfo getBizInfo() {
        String json = getStringValue(MKNetworkWrap.BIZ_INFO, null);
        // Null when nothing was stored; stored text that is not BizInfo JSON also yields null, as
        // JSONUtil.parseModel returns null for it.
        return json == null ? null : JSONUtil.parseModel(json, BizInfo.class);
    }
}
