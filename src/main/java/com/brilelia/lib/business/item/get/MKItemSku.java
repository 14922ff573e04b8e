/*
 * One SKU of an item: identifiers and codes, image, market, promotion and wireless prices, stock,
 * frozen stock and sold counts, and its SKU property list. Each field is private with one getter
 * and setter. Most fields are declared after their accessors, which Java permits.
 */
package com.brilelia.lib.business.item.get;

import java.io.Serializable;

public class MKItemSku implements Serializable {

    /**
     * frozen_stock_num is a separate counter from stock_num; nothing in this class subtracts one
     * from the other.
     */
    private long frozen_stock_num;

    public long getFrozen_stock_num() {
        return frozen_stock_num;
    }

    public void setFrozen_stock_num(long frozen_stock_num) {
        this.frozen_stock_num = frozen_stock_num;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    private String image_url;

    public String getSku_uid() {
        return sku_uid;
    }

    public void setSku_uid(String sku_uid) {
        this.sku_uid = sku_uid;
    }

    public String getSku_code() {
        return sku_code;
    }

    public void setSku_code(String sku_code) {
        this.sku_code = sku_code;
    }

    public String getItem_uid() {
        return item_uid;
    }

    public void setItem_uid(String item_uid) {
        this.item_uid = item_uid;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }

    public String getMaterial_code() {
        return material_code;
    }

    public void setMaterial_code(String material_code) {
        this.material_code = material_code;
    }

    public long getMarket_price() {
        return market_price;
    }

    public void setMarket_price(long market_price) {
        this.market_price = market_price;
    }

    public long getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(long promotion_price) {
        this.promotion_price = promotion_price;
    }

    public long getWireless_price() {
        return wireless_price;
    }

    public void setWireless_price(long wireless_price) {
        this.wireless_price = wireless_price;
    }

    /**
     * Returns a long, while sold_num below is an int, so the sold count tops out at
     * Integer.MAX_VALUE and the stock field does not.
     */
    public long getStock_num() {
        return stock_num;
    }

    /**
     * Takes an int and widens it into the long field, so values stored through this setter stay
     * within the int range.
     */
    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }

    public int getSold_num() {
        return sold_num;
    }

    public void setSold_num(int sold_num) {
        this.sold_num = sold_num;
    }

    /**
     * Returns the stored array itself, so edits to its elements change this SKU.
     */
    public MKItemSkuProperty[] getSku_property_list() {
        return sku_property_list;
    }

    public void setSku_property_list(MKItemSkuProperty[] sku_property_list) {
        this.sku_property_list = sku_property_list;
    }

    private String sku_uid;
    private String sku_code;
    private String item_uid;
    private String bar_code;
    private String material_code;
    private long market_price;
    private long promotion_price;
    private long wireless_price;
    private long stock_num;
    private int sold_num;
    private MKItemSkuProperty[] sku_property_list;
}
