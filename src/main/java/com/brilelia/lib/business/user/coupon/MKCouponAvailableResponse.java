package com.brilelia.lib.business.user.coupon;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.item.get.MKItemDiscountInfo;

/**
 * The user's coupons usable for the items about to be settled.
 */
public class MKCouponAvailableResponse extends MKBaseResponse {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Reuses the item package's MKItemDiscountInfo, so a change to that model changes how this
         * reply is read.
         */
        private MKItemDiscountInfo discount_info;

        public MKItemDiscountInfo getDiscount_info() {
            return discount_info;
        }
    }
}
