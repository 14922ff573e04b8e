package com.lorbefen.mall.event;

/**
 * Notify back -> To refresh ShopCart
 */

public class ShopCartNotifyEvent {
    /**
     * Event carrying a tag and a number, both stored as given.
     */
    public String tag;
    public int num;

    public ShopCartNotifyEvent(String tag, int num) {
        this.tag = tag;
        this.num = num;
    }
}
