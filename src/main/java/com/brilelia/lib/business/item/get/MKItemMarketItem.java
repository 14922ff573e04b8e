/*
 * One item entry in a marketing activity: name, SKU and item ids, seller, unit price, count, SKU
 * snapshot, icon, item type, added services and Higo extra info. Most data fields are public and
 * also have accessors. item_type, icon_url, service_list and higo_extra_info are private and
 * reachable only through their getters and setters.
 */
package com.brilelia.lib.business.item.get;

import com.brilelia.lib.business.shared.HigoExtraInfo;

import java.io.Serializable;
import java.util.List;

public class MKItemMarketItem implements Serializable {

    private HigoExtraInfo higo_extra_info;

    /**
     * The public fields and their accessors share the same storage, so a value written either way
     * is seen by both.
     */
    public String item_name;
    public String item_sku_uid;
    public long seller_id;
    public String item_uid;
    /**
     * unit_price and number are both long and are stored separately; this class does not multiply
     * them into a total.
     */
    public long unit_price;
    public long number;

    /**
     * The item_type accessors sit above the field's declaration, which Java permits; the field is
     * 0 until set.
     */
    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    private int item_type;
    public String sku_snapshot;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    private String icon_url;

    /**
     * Returns the stored list itself, which is null until set, so callers must check before
     * iterating.
     */
    public List<MkAddedService> getService_list() {
        return service_list;
    }

    public void setService_list(List<MkAddedService> service_list) {
        this.service_list = service_list;
    }

    private List<MkAddedService> service_list;

    public String getItem_sku_uid() {
        return this.item_sku_uid;
    }

    public void setItem_sku_uid(String item_sku_uid) {
        this.item_sku_uid = item_sku_uid;
    }

    public String getItem_uid() {
        return this.item_uid;
    }

    public void setItem_uid(String item_uid) {
        this.item_uid = item_uid;
    }

    public long getSeller_id() {
        return this.seller_id;
    }

    public void setSeller_id(long seller_id) {
        this.seller_id = seller_id;
    }

    public long getUnit_price() {
        return this.unit_price;
    }

    public void setUnit_price(long unit_price) {
        this.unit_price = unit_price;
    }

    public long getNumber() {
        return this.number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public String getSku_snapshot() {
        return sku_snapshot;
    }

    public void setSku_snapshot(String sku_snapshot) {
        this.sku_snapshot = sku_snapshot;
    }

    public HigoExtraInfo getHigo_extra_info() {
        return higo_extra_info;
    }

    public void setHigo_extra_info(HigoExtraInfo higo_extra_info) {
        this.higo_extra_info = higo_extra_info;
    }
}
