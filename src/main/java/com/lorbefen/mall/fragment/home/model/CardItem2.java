/*
 * Wraps one CardItem under a valueType string; value is private while valueType is public, so
 * outside code reaches the card only through getValue.
 */
package com.lorbefen.mall.fragment.home.model;

import com.brilelia.lib.utils.JSONModel;

import java.io.Serializable;

public class CardItem2 extends JSONModel implements Serializable {
    public String valueType;
    private CardItem value;

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public CardItem getValue() {
        return value;
    }

    public void setValue(CardItem value) {
        this.value = value;
    }
}
