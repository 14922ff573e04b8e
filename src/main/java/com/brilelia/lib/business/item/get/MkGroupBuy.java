/*
 * Describes a group-buy activity: its id, seller, start and end times, rule mark, sales, stock,
 * lifecycle stage and a GrantRule holding rule modules. GrantRule and RuleModule are static nested
 * Serializable classes, so serializing a MkGroupBuy carries its rule and modules along.
 * MKItemExtraInfo reuses GrantRule too.
 */
package com.brilelia.lib.business.item.get;

import java.io.Serializable;
import java.util.List;

public class MkGroupBuy implements Serializable {

    /**
     * Lifecycle stage codes numbered 1 to 4. lifecycle is a plain int, so an unset field reads 0
     * and matches none of them.
     */
    public static final int LIFE_CYCLE_NOT_BEGINNING = 1;
    public static final int LIFE_CYCLE_BEGINNING = 2;
    public static final int LIFE_CYCLE_AND_OPPORTUNITY = 3;
    public static final int LIFE_CYCLE_END = 4;

    /**
     * 具体开团规则
     */
    private GrantRule grant_rule;
    private String group_buy_uid;
    private long seller_id;
    /**
     * Start and end times are longs here, while MKItemMarketActivity keeps its times as strings,
     * so the two can't be compared without conversion.
     */
    private long end_time;
    private long start_time;
    private int rule_mark;
    private int sales;
    private int lifecycle;
    /**
     * stock_num is a long while sales is an int, so the two counts have different ranges.
     */
    private long stock_num;

    public long getStock_num() {
        return stock_num;
    }

    public void setStock_num(long stock_num) {
        this.stock_num = stock_num;
    }

    public String getGroup_buy_uid() {
        return group_buy_uid;
    }

    public void setGroup_buy_uid(String group_buy_uid) {
        this.group_buy_uid = group_buy_uid;
    }

    public GrantRule getGrant_rule() {
        return grant_rule;
    }

    public void setGrant_rule(GrantRule grant_rule) {
        this.grant_rule = grant_rule;
    }

    public long getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(long seller_id) {
        this.seller_id = seller_id;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getRule_mark() {
        return rule_mark;
    }

    public void setRule_mark(int rule_mark) {
        this.rule_mark = rule_mark;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }

    /**
     * Static, so it can be created without an enclosing MkGroupBuy. rule_module_list is null until
     * set, so code walking the modules must handle null.
     */
    public static class GrantRule implements Serializable {
        private int rule_type;
        private int source_type;
        /**
         * Serializing a GrantRule also needs the List implementation stored here to be
         * serializable, since List itself does not extend Serializable.
         */
        private List<RuleModule> rule_module_list;

        public int getSource_type() {
            return source_type;
        }

        public void setSource_type(int source_type) {
            this.source_type = source_type;
        }

        public int getRule_type() {
            return rule_type;
        }

        public void setRule_type(int rule_type) {
            this.rule_type = rule_type;
        }

        public List<RuleModule> getRule_module_list() {
            return rule_module_list;
        }

        public void setRule_module_list(List<RuleModule> rule_module_list) {
            this.rule_module_list = rule_module_list;
        }
    }

    /**
     * Holds four int values per module, with no range checks; each starts at 0 until set.
     */
    public static class RuleModule implements Serializable {

        private int param_a;
        private int param_b;
        private int amount;
        private int ratio;

        public int getParam_a() {
            return param_a;
        }

        public void setParam_a(int param_a) {
            this.param_a = param_a;
        }

        public int getParam_b() {
            return param_b;
        }

        public void setParam_b(int param_b) {
            this.param_b = param_b;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getRatio() {
            return ratio;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }
    }
}
