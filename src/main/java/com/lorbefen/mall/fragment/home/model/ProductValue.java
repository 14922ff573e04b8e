package com.lorbefen.mall.fragment.home.model;

import com.brilelia.lib.utils.JSONModel;

import java.io.Serializable;

/** The value of a product row of the home page. */
public class ProductValue extends JSONModel implements Serializable {
    /**
     * The same "productList" key that HomeFragment writes for two-per-row rows, which hold one or
     * two products.
     */
    private Product[] productList;

    public Product[] getProductList() {
        return productList;
    }
}
