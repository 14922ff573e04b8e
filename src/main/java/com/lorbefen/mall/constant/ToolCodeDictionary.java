/*
 * Maps marketing tool kinds (coupon, spend-threshold discount, set and trade-in) to the code
 * strings that identify them.
 */
package com.lorbefen.mall.constant;

public final class ToolCodeDictionary {
    // 优惠券
    public final static String TOOL_CODE_COUPON = "SYS_MARKET_TOOL_000001";
    // 满减
    public final static String TOOL_CODE_MANJIAN = "ReachMultipleReduceTool";
    // 套装
    public final static String TOOL_CODE_SALE_SET = "SuitTool";
    // 换购
    public final static String TOOL_CODE_BARTER = "BarterTool";
}
