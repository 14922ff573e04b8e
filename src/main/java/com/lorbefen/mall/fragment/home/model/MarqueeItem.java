package com.lorbefen.mall.fragment.home.model;

import com.brilelia.lib.utils.JSONModel;

import java.io.Serializable;

/** The home page's news ticker: its label picture and the texts that scroll by. */
public class MarqueeItem extends JSONModel implements Serializable {
    private String label;
    /**
     * Each scrolling text is a Product, so each can lead to its own URL.
     */
    private Product[] itemList;

    public String getLabel() {
        return label;
    }

    public Product[] getItemList() {
        return itemList;
    }
}
