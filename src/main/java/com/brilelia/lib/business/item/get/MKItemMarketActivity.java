/*
 * Describes one marketing activity on items: its start and end times as strings, the items it
 * applies to and the target items, scope, discount amount, properties and a tool code naming the
 * activity type. The three is-methods classify the activity by comparing tool_code with the
 * TOOL_CODE_* constants.
 */
package com.brilelia.lib.business.item.get;

import com.brilelia.lib.business.user.coupon.MKProperty;

import java.io.Serializable;
import java.util.List;

public class MKItemMarketActivity implements Serializable {
    /**
     * Compared by exact, case-sensitive equals. Because the three strings differ, at most one of
     * isManjian, isHuangou and isSaleSet returns true for a given activity.
     */
    public static final String TOOL_CODE_HUANGOU = "BarterTool";
    public static final String TOOL_CODE_MANJIAN = "ReachMultipleReduceTool";
    public static final String TOOL_CODE_SALE_SET = "SuitTool";

    /**
     * The fields are public and also have getters and setters, so they can be changed directly
     * without going through a setter.
     */
    public String start_time;
    public String end_time;
    /**
     * item_list and target_item_list both hold MKItemMarketItem entries and are null until set.
     */
    public List<MKItemMarketItem> item_list;
    public List<MKItemMarketItem> target_item_list;
    public String activity_uid;
    public int scope;
    public String activity_name;
    public int coupon_mark;
    public long discount_amount;
    public String tool_code;
    public MKProperty[] property_list;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public List<MKItemMarketItem> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<MKItemMarketItem> item_list) {
        this.item_list = item_list;
    }

    public List<MKItemMarketItem> getTarget_item_list() {
        return target_item_list;
    }

    public void setTarget_item_list(List<MKItemMarketItem> target_item_list) {
        this.target_item_list = target_item_list;
    }

    public String getActivity_uid() {
        return activity_uid;
    }

    public void setActivity_uid(String activity_uid) {
        this.activity_uid = activity_uid;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public int getCoupon_mark() {
        return coupon_mark;
    }

    public void setCoupon_mark(int coupon_mark) {
        this.coupon_mark = coupon_mark;
    }

    public long getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(long discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getTool_code() {
        return tool_code;
    }

    public void setTool_code(String tool_code) {
        this.tool_code = tool_code;
    }

    public MKProperty[] getProperty_list() {
        return property_list;
    }

    public void setProperty_list(MKProperty[] property_list) {
        this.property_list = property_list;
    }

    /**
     * Calls equals on tool_code, so tool_code must be set first, because a null value throws
     * NullPointerException here and in the two methods below. For example, tool_code
     * "ReachMultipleReduceTool" gives true here and false from isHuangou and isSaleSet.
     */
    public boolean isManjian(){
        return this.tool_code.equals(TOOL_CODE_MANJIAN);
    }

    public boolean isHuangou(){
        return this.tool_code.equals(TOOL_CODE_HUANGOU);
    }

    public boolean isSaleSet(){
        return this.tool_code.equals(TOOL_CODE_SALE_SET);
    }
}
