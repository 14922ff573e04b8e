/*
 * Event holding one boolean flag, set once in the constructor.
 */
package com.lorbefen.mall.event;

public class CollectionEvent {
    public boolean isSelect;

    public CollectionEvent(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
