/*
 * Carries the exchange reply; getData narrows the base return type to a wrapper holding only the
 * new coupon's uid, read as getData().getCoupon_uid().
 */
package com.brilelia.lib.business.user.coupon;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 * The coupon a code was exchanged for.
 */
public class MKExchangeCouponResponse extends MKBaseResponse {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public static class Data {

        private String coupon_uid;

        public String getCoupon_uid() {
            return coupon_uid;
        }
    }
}
