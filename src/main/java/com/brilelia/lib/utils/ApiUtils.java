/*
 * Builds the params each API call carries and signs them with the app password that init stores.
 * The session token is added only once MKStorage holds one, so calls made before any session carry
 * none. Callers such as refreshSessionToken then put api_sign into the same map, and sign skips
 * that key.
 */
package com.brilelia.lib.utils;

import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.foundation.storage.MKStorage;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Params every API call carries, and their signature: api_sign is the lower-case hex MD5 of
 * "k1=v1&k2=v2..." (keys sorted, api_sign itself left out) followed by the app password.
 */
public class ApiUtils {

    private static String appKey;
    private static String appPwd;

    public static void init(String key, String pwd) {
        appKey = key;
        appPwd = pwd;
    }

    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("app_key", appKey);
        // Unix time in seconds, not milliseconds.
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String session = MKStorage.getStringValue(MKNetworkWrap.SESSION_TOKEN, null);
        if (session != null) {
            params.put(MKNetworkWrap.SESSION_TOKEN, session);
        }
        return params;
    }

    public static String getApiSign(HashMap<String, String> params) {
        return sign(params, appPwd);
    }

    public static String sign(Map<String, String> params, String pwd) {
        StringBuilder text = new StringBuilder();
        // The TreeMap sorts keys in natural String order, so app_key, session_token and timestamp
        // always come out in that order, whatever order the HashMap holds them in.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (!"api_sign".equals(entry.getKey())) {
                text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + pwd).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 and padding to two digits keeps every byte at exactly two hex
                // chars, so the 16-byte MD5 always gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
