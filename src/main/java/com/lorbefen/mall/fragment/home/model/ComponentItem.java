package com.lorbefen.mall.fragment.home.model;

import com.brilelia.lib.utils.JSONModel;

import java.io.Serializable;

/** The entries of the home page's menu. */
public class ComponentItem extends JSONModel implements Serializable {
    /**
     * The menu's entries, each one a Product linking to its URL.
     */
    private Product[] value;

    public Product[] getValue() {
        return value;
    }
}
