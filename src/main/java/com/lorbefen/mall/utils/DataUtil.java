package com.lorbefen.mall.utils;

import android.content.Context;

import com.brilelia.lib.foundation.storage.MKStorage;

/**
 * The number of items in the cart, kept in the app's storage so every screen shows the same count.
 */
public class DataUtil {

    private static final String KEY_CART_NUM = "cart_num";

    public static int getCartNum(Context context) {
        try {
            // A missing key defaults to "0", and a stored value that is not a number reads as 0.
            return Integer.parseInt(MKStorage.getStringValue(KEY_CART_NUM, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setCartNum(Context context, int num) {
        MKStorage.setStringValue(KEY_CART_NUM, String.valueOf(num));
    }
}
