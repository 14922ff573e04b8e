/*
 * Two shared constants: the number of coupons per page and a WeChat code response string.
 */
package com.lorbefen.mall.constant;

public final class ConstantValue {

    public static final int COUPON_PAGE_SHOW_NUM = 15; // 优惠券在一页中显示的个数
    public static final String RECEIVER_WAIT_WE_CHAT_CODE = "WE_CHAT_CODE_RESP_SUCCESS";
}
