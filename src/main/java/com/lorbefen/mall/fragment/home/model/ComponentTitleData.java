/*
 * Holds one home page section title: its heading, description, link target, background colour and
 * border colour. The class has only getters and no setters.
 */
package com.lorbefen.mall.fragment.home.model;

import com.brilelia.lib.utils.JSONModel;

import java.io.Serializable;

/** A section title of the home page; colours are "#rrggbb" strings. */
public class ComponentTitleData extends JSONModel implements Serializable {
    private String title;
    private String description;
    /**
     * The link the title leads to, returned exactly as stored.
     */
    private String targetUrl;
    private String bgColor;
    private String borderColor;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBorderColor() {
        return borderColor;
    }
}
