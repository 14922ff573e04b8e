/*
 * Carries one barter pick from the barter list: the chosen target item, its discount info and the
 * caller's hook object. BarterListFragment posts it on the event bus when an available row is
 * tapped.
 */
package com.lorbefen.mall.event;

import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.item.get.MKItemMarketItem;

public class CartAddBarterItemEvent {
    private MKItemMarketItem selectedItem;
    private MKItemDiscountInfo info;
    /**
     * The opaque object given to BarterListFragment.setHook, passed back unchanged; it has a
     * getter but no setter.
     */
    private Object mHook;

    public CartAddBarterItemEvent(MKItemMarketItem selectedItem, MKItemDiscountInfo info, Object mHook) {
        this.selectedItem = selectedItem;
        this.info = info;
        this.mHook = mHook;
    }

    public MKItemDiscountInfo getInfo() {
        return info;
    }

    public void setInfo(MKItemDiscountInfo info) {
        this.info = info;
    }

    public MKItemMarketItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(MKItemMarketItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    public Object getmHook() {
        return mHook;
    }
}
