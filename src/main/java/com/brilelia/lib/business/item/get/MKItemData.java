package com.brilelia.lib.business.item.get;

import java.io.Serializable;

/**
 * The data of an item's detail reply: the item, and the server's time (ms) its activity's times
 * are counted from.
 */
public class MKItemData implements Serializable {

    private MKItem item;
    /**
     * Count activity times from this: a start_time 60 000 past it starts in one minute.
     */
    private long current_time;

    public MKItem getItem() {
        return item;
    }

    public long getCurrent_time() {
        return current_time;
    }
}
