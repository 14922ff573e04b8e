/*
 * String values for the "productType" field of product components, plus card style names and
 * divider line kinds. HomeFragment.preJsonArray uses PRODUCT_1 as the default when productType is
 * missing. It compares against PRODUCT_2 to pack products two per row.
 */
package com.lorbefen.mall.fragment.home;

/**
 * 首页风格类型常量
 */
public final class HomeStyleType {


    /**
     * 一行一个商品
     */
    public static final String PRODUCT_1 = "1";
    /**
     * 一行两个商品
     */
    public static final String PRODUCT_2 = "2";

    /**
     * Card style names, grouped by their leading number: four in the style3 group and eight in the
     * style4 group.
     */
    public static final String CARD_STYLE_3_1 = "style3-1";
    public static final String CARD_STYLE_3_2 = "style3-2";
    public static final String CARD_STYLE_3_3 = "style3-3";
    public static final String CARD_STYLE_3_4 = "style3-4";

    public static final String CARD_STYLE_4_1 = "style4-1";
    public static final String CARD_STYLE_4_2 = "style4-2";
    public static final String CARD_STYLE_4_3 = "style4-3";
    public static final String CARD_STYLE_4_4 = "style4-4";
    public static final String CARD_STYLE_4_5 = "style4-5";
    public static final String CARD_STYLE_4_6 = "style4-6";
    public static final String CARD_STYLE_4_7 = "style4-7";
    public static final String CARD_STYLE_4_8 = "style4-8";

    /**
     * 实线
     */
    public static final String DIVIDER_LINE_SOLID = "solid";
    /**
     * 虚线
     */
    public static final String DIVIDER_LINE_DASHED = "dashed";
}
