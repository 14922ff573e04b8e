/*
 * Data holder for one card: a type tag, a flag for drawing a border, and the array of Product
 * entries it shows, read and written through plain getters and setters on a JSONModel that is also
 * Serializable.
 */
package com.lorbefen.mall.fragment.home.model;

import com.brilelia.lib.utils.JSONModel;

import java.io.Serializable;

public class CardItem extends JSONModel implements Serializable {
    public String type;
    public boolean needBorder;
    /**
     * Null until set; the getter hands back this same array, not a copy.
     */
    public Product[] itemList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isNeedBorder() {
        return needBorder;
    }

    public void setNeedBorder(boolean needBorder) {
        this.needBorder = needBorder;
    }

    public Product[] getItemList() {
        return itemList;
    }

    public void setItemList(Product[] itemList) {
        this.itemList = itemList;
    }
}
