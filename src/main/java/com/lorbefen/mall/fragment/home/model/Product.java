package com.lorbefen.mall.fragment.home.model;

import com.brilelia.lib.utils.JSONModel;

import java.io.Serializable;

/**
 * A linked entry of the home page: a product, or any picture or text that leads to a URL. Prices are
 * integer fen, as strings.
 */
public class Product extends JSONModel implements Serializable {
    private String imageUrl;
    private String text;
    private String targetUrl;
    /**
     * Both prices are integer fen strings. NumberUtil.getFormatPrice(String) shows them in yuan
     * and reads a blank price as 0.00.
     */
    private String wirelessPrice;
    private String marketPrice;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getWirelessPrice() {
        return wirelessPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }
}
