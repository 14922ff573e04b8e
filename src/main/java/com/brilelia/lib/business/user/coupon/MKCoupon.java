/*
 * Data holder for one coupon from the server: string times, a property list and a discount amount,
 * plus number and select, which change only through their setters. Serializing a coupon succeeds
 * only if property_list and its MKProperty elements are serializable too. The static constants
 * give callers a page size and four status codes, and nothing in this class reads them.
 */
package com.brilelia.lib.business.user.coupon;

import java.io.Serializable;
import java.util.List;

public class MKCoupon implements Serializable {
    private String content;
    /**
     * Kept as the raw string received, with no parsing here and no comparison against start_time,
     * so any format check belongs to callers.
     */
    private String end_time;
    private String name;
    private String start_time;
    private String coupon_uid;
    private List<MKProperty> property_list;
    private String tool_code;
    /**
     * Stored as a long, so no fractional part is kept.
     */
    private long discount_amount;

    private int number;
    private boolean select;

    /**
     * Page size used when listing coupons, fixed at 15.
     */
    public static final int COUPON_PAGE_SHOW_NUM=15;

    /**
     * Status codes run 30, 40, 50, 60, and callers match these exact values, so changing one
     * changes every comparison.
     */
    public static final int STATUS_UNUSED = 30;
    public static final int STATUS_FREEZE = 40;
    public static final int STATUS_USED = 50;
    public static final int STATUS_EXPIRED = 60;


    /**
     * @param content 描述
     */

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 获取描述
     */
    public String getContent() {
        return content;
    }

    /**
     * @param end_time 过期时间
     */
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * 获取过期时间
     */
    public String getEnd_time() {
        return end_time;
    }

    /**
     * @param name 名字
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取名字
     */
    public String getName() {
        return name;
    }

    /**
     * @param start_time 开始时间
     */
    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    /**
     * 获取开始时间
     */
    public String getStart_time() {
        return start_time;
    }

    public void setCoupon_uid(String coupon_uid) {
        this.coupon_uid = coupon_uid;
    }

    public String getCoupon_uid() {
        return coupon_uid;
    }

    public void setProperty_list(List<MKProperty> property_list) {
        this.property_list = property_list;
    }

    public List<MKProperty> getProperty_list() {
        return property_list;
    }

    public void setTool_code(String tool_code) {
        this.tool_code = tool_code;
    }

    public String getTool_code() {
        return tool_code;
    }

    public void setDiscount_amount(long discount_amount) {
        this.discount_amount = discount_amount;
    }

    public long getDiscount_amount() {
        return discount_amount;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getNumber() {
        return number;
    }

    public boolean isSelect() {
        return select;
    }
}
