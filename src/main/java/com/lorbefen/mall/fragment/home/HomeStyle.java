package com.lorbefen.mall.fragment.home;

/**
 * 主页风格常量
 */
public final class HomeStyle {

    /**
     * 不同组件的valueType关键字
     */
    public static final String KEY_VALUE_TYPE = "valueType";
    /**
     * 卡片
     */
    public static final String CARD = "card";
    /**
     * 横幅图片广告
     */
    public static final String IMAGE_BANNER = "imageBanner";
    /**
     * 商品
     */
    public static final String PRODUCT = "product";
    /**
     * 公告
     */
    public static final String MARQUEE = "marquee";
    /**
     * 分割线
     */

    public static final String DIVIDER_LINE = "dividerLine";
    /**
     * 空格
     */
    public static final String DIVIDER_BLANK = "dividerBlank";
    /**
     * 四个菜单项
     */
    public static final String FOUR_ITEM_NAV = "fourItemNav";
    /**
     * 单个图片
     */
    public static final String IMAGE = "image";
    /**
     *组件标题
     */
    public static final String COMPONENT_TITLE = "componentTitle";
}
