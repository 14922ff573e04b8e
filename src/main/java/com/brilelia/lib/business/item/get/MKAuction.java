/*
 * Holds one auction as read from the server. The setters on lifecycle, end time, next cut time,
 * price, my price and is_buyer let a later status poll update those fields on the same object. The
 * fixed terms, such as type, starting price, price unit, end price, deposit and time unit, have
 * getters only.
 */
package com.brilelia.lib.business.item.get;

/**
 * An auction: auction_type 1 rises with bids, any other falls by price_unit every time_unit
 * seconds. Prices are cents, times ms; lifecycle 1 not started, 4 ended.
 */
public class MKAuction {

    /**
     * auction_uid is a long here but getAuctionStatus takes a String, so callers convert it, for
     * example with String.valueOf.
     */
    private long auction_uid;
    private int auction_type;
    private String sku_uid;
    private int lifecycle;
    private long start_time;
    private long end_time;
    /**
     * In a falling auction with price 10000, price_unit 500 and time_unit 60, the price is 9500
     * once this cut time passes.
     */
    private long next_cut_time;
    private long starting_price;
    private long price;
    private long price_unit;
    private long end_price;
    private long my_price;
    private long deposit_price;
    private long time_unit;
    private int is_buyer;

    public long getAuction_uid() {
        return auction_uid;
    }

    public int getAuction_type() {
        return auction_type;
    }

    public String getSku_uid() {
        return sku_uid;
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getNext_cut_time() {
        return next_cut_time;
    }

    public void setNext_cut_time(long next_cut_time) {
        this.next_cut_time = next_cut_time;
    }

    public long getStarting_price() {
        return starting_price;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getPrice_unit() {
        return price_unit;
    }

    public long getEnd_price() {
        return end_price;
    }

    public long getMy_price() {
        return my_price;
    }

    public void setMy_price(long my_price) {
        this.my_price = my_price;
    }

    public long getDeposit_price() {
        return deposit_price;
    }

    public long getTime_unit() {
        return time_unit;
    }

    public int getIs_buyer() {
        return is_buyer;
    }

    public void setIs_buyer(int is_buyer) {
        this.is_buyer = is_buyer;
    }
}
