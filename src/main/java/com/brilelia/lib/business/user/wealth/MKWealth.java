/*
 * One wealth account, with its account uid, type, amount, exchange rate and upper limit. clone
 * gives callers a separate copy they can change without touching the original.
 */
package com.brilelia.lib.business.user.wealth;

import java.io.Serializable;

public class MKWealth implements Serializable, Cloneable {
    /**
     * Values for wealth_type. TYPE_ALL is 0, which is also the value of an unset wealth_type.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_BALANCE = 1;
    public static final int TYPE_SHOP_INTEGRAL = 2;
    public static final int TYPE_BRAND_INTEGRAL = 3;

    /**
     * wealth_account_uid : cs59cb67y0ienjfm
     * wealth_type : 2
     * amount : 1
     * exchange_rate : 1
     */

    private String wealth_account_uid;
    private int wealth_type;
    private long amount;
    /**
     * A double, 1 or 0.1 in the sample. This class only stores it and never applies it to amount.
     */
    private double exchange_rate;
    /**wealth upper limit*/
    private double upper_limit;

    public String getWealth_account_uid() {
        return wealth_account_uid;
    }

    public void setWealth_account_uid(String wealth_account_uid) {
        this.wealth_account_uid = wealth_account_uid;
    }

    public int getWealth_type() {
        return wealth_type;
    }

    public void setWealth_type(int wealth_type) {
        this.wealth_type = wealth_type;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public double getExchange_rate() {
        return exchange_rate;
    }

    public void setExchange_rate(double exchange_rate) {
        this.exchange_rate = exchange_rate;
    }

    public double getUpper_limit() {
        return upper_limit;
    }

    public void setUpper_limit(double upper_limit) {
        this.upper_limit = upper_limit;
    }

    /**
     * super.clone copies all five fields, and the uid String is shared between both objects. If
     * that call throws, a new object gets four fields copied by hand, and upper_limit keeps its
     * default of 0.0.
     */
    @Override
    public MKWealth clone(){
        MKWealth wealth = null;
        try {
            wealth = (MKWealth)super.clone();
        } catch (CloneNotSupportedException | ClassCastException e){
            e.printStackTrace();
            wealth = new MKWealth();
            wealth.setAmount(amount);
            wealth.setExchange_rate(exchange_rate);
            wealth.setWealth_account_uid(wealth_account_uid);
            wealth.setWealth_type(wealth_type);
        }

       return wealth;
    }
}
