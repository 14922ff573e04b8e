/*
 * Event holding one boolean flag, set once in the constructor.
 */
package com.lorbefen.mall.event;

public class CartRefreshEvent {
    public boolean isRefresh;


    public CartRefreshEvent(boolean isRefresh){
        this.isRefresh = isRefresh;

    }
}
