/*
 * Extra item details, such as SKU, stock, price, group-buy, auction, seckill and deposit values,
 * held in private fields with no accessors here. parseModel reads them out by turning this object
 * into JSON with JSONUtil, then building an instance of the requested class from that JSON with
 * JSONModel.
 */
package com.brilelia.lib.business.item.get;

import com.brilelia.lib.utils.JSONModel;
import com.brilelia.lib.utils.JSONUtil;

import java.io.Serializable;

public class MKItemExtraInfo implements Serializable {
    private String sku_uid;
    private int sales;
    private int stock_num;
    private long price;
    private String group_buy_uid;
    /**
     * Reuses MkGroupBuy's static nested GrantRule type for the rule attached to this item.
     */
    private MkGroupBuy.GrantRule grant_rule;
    private int seller_id;
    private long end_time;
    private long start_time;
    private int rule_mark;
    private int lifecycle;

    private int is_buyer;

    private int auction_number; // 第几次拍卖
    private String auction_uid; // 拍卖活动ID
    private long my_price; // 拍卖中，我的出价
    private long end_price; // 拍卖中，结束条件：截止价
    private long price_unit; // 拍卖中，每次加价步长
    private int auction_type; // 拍卖活动类型
    private long starting_price; // 拍卖中，起拍价
    private String seckill_uid; // 秒杀活动ID

    private long deposit_price;

    private long next_cut_time;

    private long time_unit;

    // Converts this extra info into another model through its JSON form
    public <T> T parseModel(Class<T> clz) {
        return JSONModel.parseModel(JSONUtil.objectToJson(this), clz);
    }

    private MKItemSku deposit;
}
