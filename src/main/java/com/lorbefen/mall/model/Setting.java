/*
 * Holds one settings row, a title and an icon resource id, which cannot change after construction.
 */
package com.lorbefen.mall.model;

/** A row of the settings screen. */
public class Setting {
    private final String title;
    private final int iconRes;

    public Setting(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
