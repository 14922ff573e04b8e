/*
 * Carries a single SKU uid string that is set in the constructor.
 */
package com.lorbefen.mall.event;

public class SaleSetAddCartEvent {
    public String sku_uid;//商品sku

    public SaleSetAddCartEvent(String sku_uid) {
        this.sku_uid = sku_uid;
    }
}
