package com.brilelia.lib.business.item.get;

import java.io.Serializable;

/**
 * The brand of an item.
 */
public class MKItemBrand implements Serializable {

    /**
     * A String, not a number; compare with equals, not ==.
     */
    private String id;

    public String getId() {
        return id;
    }
}
