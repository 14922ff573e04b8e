/*
 * Fixed Alipay merchant settings, read as static constants: the partner ID, the seller account,
 * the merchant private key and the Alipay public key.
 */
package com.brilelia.lib.foundation.alipay;

public final class Keys {

    /** 支付宝的总帐号商家ID*/
    public static final String DEFAULT_PARTNER = "YOUR_ALIPAY_PARTNER_ID";

    public static final String DEFAULT_SELLER = "payment@shop.example";
    //商户私钥
    public static final String PRIVATE = "";
    //支付宝公钥
    public static final String PUBLIC = "";
}
