package com.brilelia.lib.business.item.get;

import java.io.Serializable;

/**
 * A name/value property that tells the SKUs of an item apart; selected marks the user's choice.
 */
public class MKItemSkuProperty implements Serializable {

    private String name;
    private String value;
    /**
     * The only mutable field: name and value stay as read, while the selection follows the user.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
