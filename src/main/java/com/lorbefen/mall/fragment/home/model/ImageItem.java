package com.lorbefen.mall.fragment.home.model;

import com.brilelia.lib.utils.JSONModel;

import java.io.Serializable;

/** A picture of the home page that leads to a URL. */
public class ImageItem extends JSONModel implements Serializable {
    /**
     * A single Product gives the picture and the URL it leads to.
     */
    private Product value;

    public Product getValue() {
        return value;
    }
}
