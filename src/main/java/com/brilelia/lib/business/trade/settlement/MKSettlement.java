/*
 * Holds one settlement result as plain serializable state: the items, a postage flag, long amounts
 * for total, saved postage, delivery fee, discount and voucher, plus arrays of discount entries
 * and used wealth accounts, and an extra-info object. There is no logic; each getter and setter
 * passes the reference or value through unchanged, so any call order works and unset fields stay
 * null or zero.
 */
package com.brilelia.lib.business.trade.settlement;

import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.item.get.MKItemMarketItem;
import com.brilelia.lib.business.shared.HigoExtraInfo;
import com.brilelia.lib.business.user.wealth.MKWealth;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also requires every non-null referenced item, discount, wealth and
 * extra-info object to be serializable.
 */
public class MKSettlement implements Serializable {
    /**
     * 	 商品列表
     */
    private List<MKItemMarketItem> item_list;
    /**
     * 	 是否包邮
     */
    private int free_postage;
    /**
     * 	省邮费的总金额
     */
    private  long saved_postage;
    /**
     * 	 总额
     */
    private  long total_price;
    /**
     * 	 运费
     */
    private  long delivery_fee;
    /**
     * 	 优惠
     */
    private  long discount_amount;
    /**
     * 	 代金券
     */
    private  long exchange_amount;
    /**
     * 	 满减优惠
     */
    private MKItemDiscountInfo[] discount_info_list;
    /**
     * 	 直充优惠
     */
    private MKItemDiscountInfo[] direct_discount_list;
    /**
     * 	 使用的积分和余额
     */
    private  MKWealth[] wealth_account_list;
    /**
     * 	 HigoExtraInfo
     */
    private HigoExtraInfo higo_extra_info;

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public List<MKItemMarketItem> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<MKItemMarketItem> item_list) {
        this.item_list = item_list;
    }

    public int getFree_postage() {
        return free_postage;
    }

    /**
     * Any int is accepted; nothing limits the flag to particular values.
     */
    public void setFree_postage(int free_postage) {
        this.free_postage = free_postage;
    }

    public long getSaved_postage() {
        return saved_postage;
    }

    public void setSaved_postage(long saved_postage) {
        this.saved_postage = saved_postage;
    }

    public long getTotal_price() {
        return total_price;
    }

    /**
     * The total is stored as given and is not recomputed here from the fee, discount or voucher
     * amounts.
     */
    public void setTotal_price(long total_price) {
        this.total_price = total_price;
    }

    public long getDelivery_fee() {
        return delivery_fee;
    }

    public void setDelivery_fee(long delivery_fee) {
        this.delivery_fee = delivery_fee;
    }

    public long getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(long discount_amount) {
        this.discount_amount = discount_amount;
    }

    public long getExchange_amount() {
        return exchange_amount;
    }

    public void setExchange_amount(long exchange_amount) {
        this.exchange_amount = exchange_amount;
    }

    public MKItemDiscountInfo[] getDiscount_info_list() {
        return discount_info_list;
    }

    /**
     * The array is kept by reference, so later writes by the caller change this settlement's
     * entries; the direct-discount and wealth arrays behave the same way.
     */
    public void setDiscount_info_list(MKItemDiscountInfo[] discount_info_list) {
        this.discount_info_list = discount_info_list;
    }

    public MKItemDiscountInfo[] getDirect_discount_list() {
        return direct_discount_list;
    }

    public void setDirect_discount_list(MKItemDiscountInfo[] direct_discount_list) {
        this.direct_discount_list = direct_discount_list;
    }

    public MKWealth[] getWealth_account_list() {
        return wealth_account_list;
    }

    public void setWealth_account_list(MKWealth[] wealth_account_list) {
        this.wealth_account_list = wealth_account_list;
    }

    public HigoExtraInfo getHigo_extra_info() {
        return higo_extra_info;
    }

    public void setHigo_extra_info(HigoExtraInfo higo_extra_info) {
        this.higo_extra_info = higo_extra_info;
    }
}
