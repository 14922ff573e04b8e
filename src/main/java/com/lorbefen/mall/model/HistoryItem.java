package com.lorbefen.mall.model;

import java.io.Serializable;

/**
 * An item the user has looked at, kept as JSON text in the local history. The selection flags are
 * screen state only: they are not written to the JSON, so an item's JSON always equals its stored text.
 */
public class HistoryItem implements Serializable {
    /**
     * The field names match the stored JSON keys, so renaming them breaks reading existing
     * history.
     */
    private String item_uid;
    private String name;
    private long price;
    private String image_url;
    /**
     * Transient fields come back false whenever an item is read back.
     */
    private transient boolean historySelect;
    private transient boolean historyAllowEdit;

    public String getItem_uid() {
        return item_uid;
    }

    public String getName() {
        return name;
    }

    public long getPrice() {
        return price;
    }

    public String getImage_url() {
        return image_url;
    }

    public boolean isHistorySelect() {
        return historySelect;
    }

    public void setHistorySelect(boolean historySelect) {
        this.historySelect = historySelect;
    }

    public boolean isHistoryAllowEdit() {
        return historyAllowEdit;
    }

    public void setHistoryAllowEdit(boolean historyAllowEdit) {
        this.historyAllowEdit = historyAllowEdit;
    }
}
