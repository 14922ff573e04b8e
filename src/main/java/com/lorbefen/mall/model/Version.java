package com.lorbefen.mall.model;

import com.brilelia.lib.utils.JSONModel;

/** The latest app version the update service offers: its version code, name, notes and download URL. */
public class Version extends JSONModel {
    /**
     * version_code is the integer build number; version_name is the text shown to the user.
     */
    private int version_code;
    private String version_name;
    private String description;
    private String url;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
