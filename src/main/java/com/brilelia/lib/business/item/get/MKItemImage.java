package com.brilelia.lib.business.item.get;

import java.io.Serializable;

/**
 * An image of an item; image_type 1 is a carousel image.
 */
public class MKItemImage implements Serializable {

    /**
     * Any value other than 1, including the default 0, is not a carousel image.
     */
    private int image_type;
    private String image_url;

    public int getImage_type() {
        return image_type;
    }

    public String getImage_url() {
        return image_url;
    }
}
