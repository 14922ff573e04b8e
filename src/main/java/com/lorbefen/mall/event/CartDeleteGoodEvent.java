/*
 * Event holding one boolean flag, set once in the constructor.
 */
package com.lorbefen.mall.event;

public class CartDeleteGoodEvent {
    public boolean isDelete;

    public CartDeleteGoodEvent(boolean isDelete) {
        this.isDelete = isDelete;

    }
}
