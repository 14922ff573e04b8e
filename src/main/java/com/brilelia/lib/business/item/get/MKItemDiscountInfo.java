package com.brilelia.lib.business.item.get;

import com.brilelia.lib.business.user.coupon.MKCoupon;

import java.io.Serializable;
import java.util.List;

/**
 * A marketing activity as it applies to some items: the discount it gives (cents), the spend it
 * needs, its gifts, and the coupons usable with it.
 */
public class MKItemDiscountInfo implements Serializable {

    private MKItemMarketActivity market_activity;
    private List<MKItemMarketItem> item_list;
    private MKItem[] gift_list;
    /**
     * Public as well as exposed through getters, so code may read or write these two directly.
     */
    public long discount_amount;
    /**
     * In cents, like discount_amount.
     */
    private long consume;
    private int free_postage;
    public int is_available;
    private MKCoupon[] available_coupon_list;

    public MKItemMarketActivity getMarket_activity() {
        return market_activity;
    }

    public List<MKItemMarketItem> getItem_list() {
        return item_list;
    }

    public MKItem[] getGift_list() {
        return gift_list;
    }

    public long getDiscount_amount() {
        return discount_amount;
    }

    public long getConsume() {
        return consume;
    }

    public int getFree_postage() {
        return free_postage;
    }

    /**
     * True only for 1; 0 (the default) or any other number gives false.
     */
    public boolean peekAvailable() {
        return is_available == 1;
    }

    public MKCoupon[] getAvailable_coupon_list() {
        return available_coupon_list;
    }
}
