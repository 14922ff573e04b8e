/*
 * Describes a cart line in the same shape, whether it comes from a reply or is filled by the
 * caller through its setters. A sale set nests further MKCartItem objects inside activity_info, so
 * the structure is recursive. Two checks read raw fields: peekIsHigo tests the int mark and
 * isSaleSet tests the activity fields. The nested ActivityInfo, HigoExtraInfo and ItemService are
 * Serializable too, so one object carries the whole line.
 */
package com.brilelia.lib.business.trade.cart;

import com.brilelia.lib.business.shared.HigoExtraInfo;
import com.brilelia.lib.business.shared.ItemService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A line of the cart, or an item about to be settled. Prices are integer cents written as text.
 * A sale set (bundle) carries its activity and sub-items in activity_info.
 */
public class MKCartItem implements Serializable {

    /**
     * cart_item_uid, sku_uid and item_uid are kept apart, so a line holds its cart entry, its SKU
     * and its item separately.
     */
    private String cart_item_uid;
    private String sku_uid;
    private String item_uid;
    private String item_name;
    private String seller_id;
    private String category_id;
    private String item_brand_id;
    private int item_type;
    /**
     * Only the value 1 marks a cross-border item; 0, the default, and any other number do not.
     */
    private int higo_mark;
    private String icon_url;
    /**
     * Prices are text of whole cents, e.g. "1999" for 19.99, so callers parse them before doing
     * sums.
     */
    private String market_price;
    private String promotion_price;
    private String wireless_price;
    private int number;
    private String sale_begin;
    private String sale_end;
    private String sku_snapshot;
    private String item_sku_desc;
    /**
     * Null when the line has no added services; the list holds whole ItemService objects, not just
     * their uids.
     */
    private List<ItemService> service_list;
    private ActivityInfo activity_info;
    private HigoExtraInfo higo_extra_info;
    /**
     * Defaults to false, so a line is a gift only when the reply or a caller sets it.
     */
    private boolean gift;

    public static class ActivityInfo implements Serializable {

        private String activity_uid;
        /**
         * Starts as an empty list, so a newly built ActivityInfo returns a list rather than null.
         */
        private List<MKCartItem> item_list = new ArrayList<MKCartItem>();

        public String getActivity_uid() {
            return activity_uid;
        }

        public void setActivity_uid(String activity_uid) {
            this.activity_uid = activity_uid;
        }

        public List<MKCartItem> getItem_list() {
            return item_list;
        }
    }

    public String getCart_item_uid() {
        return cart_item_uid;
    }

    public void setCart_item_uid(String cart_item_uid) {
        this.cart_item_uid = cart_item_uid;
    }

    public String getSku_uid() {
        return sku_uid;
    }

    public void setSku_uid(String sku_uid) {
        this.sku_uid = sku_uid;
    }

    public String getItem_uid() {
        return item_uid;
    }

    public void setItem_uid(String item_uid) {
        this.item_uid = item_uid;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setItem_brand_id(String item_brand_id) {
        this.item_brand_id = item_brand_id;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    /**
     * Reads the raw mark: true only for 1, while 0 or 2 give false.
     */
    public boolean peekIsHigo() {
        return 1 == higo_mark;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getWireless_price() {
        return wireless_price;
    }

    public void setWireless_price(String wireless_price) {
        this.wireless_price = wireless_price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSale_begin(String sale_begin) {
        this.sale_begin = sale_begin;
    }

    public void setSale_end(String sale_end) {
        this.sale_end = sale_end;
    }

    public String getSku_snapshot() {
        return sku_snapshot;
    }

    public void setSku_snapshot(String sku_snapshot) {
        this.sku_snapshot = sku_snapshot;
    }

    public String getItem_sku_desc() {
        return item_sku_desc;
    }

    public List<ItemService> getService_list() {
        return service_list;
    }

    public void setService_list(List<ItemService> service_list) {
        this.service_list = service_list;
    }

    public ActivityInfo getActivity_info() {
        return activity_info;
    }

    public void setActivity_info(ActivityInfo activity_info) {
        this.activity_info = activity_info;
    }

    /**
     * A sale set is a cart line that belongs to an activity and holds the set's items.
     */
    public boolean isSaleSet() {
        // Both checks are needed: an ActivityInfo whose activity_uid is null gives false. An
        // empty-string uid still counts, because only null is tested.
        return activity_info != null && activity_info.activity_uid != null;
    }

    public HigoExtraInfo getHigo_extra_info() {
        return higo_extra_info;
    }

    public void setHigo_extra_info(HigoExtraInfo higo_extra_info) {
        this.higo_extra_info = higo_extra_info;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }
}
