package com.brilelia.lib.business.base;

/**
 * Codes of the shop API's reply envelope.
 */
public class MKResponseCode {

    /**
     * This is a String, so compare codes with equals rather than ==.
     */
    public static final String SUCCESS = "10000";
}
