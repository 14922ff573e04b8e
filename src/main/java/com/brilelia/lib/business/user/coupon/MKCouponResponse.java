/*
 * Carries a page of coupons; getData narrows the base return type to a wrapper whose coupon_list
 * holds the MKCoupon entries, read as getData().getCoupon_list().
 */
package com.brilelia.lib.business.user.coupon;

import com.brilelia.lib.business.base.MKBaseResponse;

import java.util.List;

/**
 * A page of the user's coupons of one status.
 */
public class MKCouponResponse extends MKBaseResponse {

    private MKCouponList data;

    @Override
    public MKCouponList getData() {
        return data;
    }

    public static class MKCouponList {

        private List<MKCoupon> coupon_list;

        public List<MKCoupon> getCoupon_list() {
            return coupon_list;
        }
    }
}
