/*
 * Cart response whose data is a ShopCart: a list of MKShopCart entries plus a total_count stored
 * apart from the list's size.
 */
package com.brilelia.lib.multiple.cart;

import com.brilelia.lib.business.base.MKBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 多级.
 */

public class MKCartMultipleResponse extends MKBaseResponse {

    /**
     * data : {"shop_cart_list":[...],"total_count":1}
     */

    private ShopCart data;

    @Override
    public ShopCart getData() {
        return data;
    }

    public void setData(ShopCart shopCart){
        this.data=shopCart;
    }

    /**
     * Static nested and Serializable, so a ShopCart can exist and be passed on without an
     * enclosing response, provided the list and its MKShopCart elements are serializable too.
     */
    public static class ShopCart implements Serializable{
        private List<MKShopCart> shop_cart_list;
        private int total_count;

        public List<MKShopCart> getShop_cart_list() {
            return shop_cart_list;
        }

        public void setShop_cart_list(List<MKShopCart> shop_cart_list) {
            this.shop_cart_list = shop_cart_list;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }
    }
}
