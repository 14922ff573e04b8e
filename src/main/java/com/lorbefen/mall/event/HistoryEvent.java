/*
 * Event holding one boolean flag, set once in the constructor.
 */
package com.lorbefen.mall.event;

public class HistoryEvent {
    public boolean isSelect;

    public HistoryEvent(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
