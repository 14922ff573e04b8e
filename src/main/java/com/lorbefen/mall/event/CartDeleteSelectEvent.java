/*
 * Event holding one boolean flag, set once in the constructor.
 */
package com.lorbefen.mall.event;

public class CartDeleteSelectEvent {
    public boolean isDelete;

    public CartDeleteSelectEvent(boolean isDelete) {
        this.isDelete = isDelete;
    }
}
