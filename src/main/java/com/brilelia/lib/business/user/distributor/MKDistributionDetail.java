/*
 * Holds a distributor's income figures and member counts, one field per key in the JSON sample.
 * The getters and setters are plain and do no checks.
 */
package com.brilelia.lib.business.user.distributor;

import java.io.Serializable;

public class MKDistributionDetail implements Serializable {


    /**
     * customer_count : 5
     * distributor_count : 0
     * today_income : 10
     * total_income : 100
     * yesterday_income : 50
     */


    private long today_income;

    private long yesterday_income;

    private long total_income;

    /**
     * The counts are ints and default to 0 when unset, as distributor_count is in the sample.
     */
    private int distributor_count;

    private int customer_count;

    public long getToday_income() {
        return today_income;
    }

    public void setToday_income(long today_income) {
        this.today_income = today_income;
    }

    public long getYesterday_income() {
        return yesterday_income;
    }

    public void setYesterday_income(long yesterday_income) {
        this.yesterday_income = yesterday_income;
    }

    public long getTotal_income() {
        return total_income;
    }

    public void setTotal_income(long total_income) {
        this.total_income = total_income;
    }

    public int getDistributor_count() {
        return distributor_count;
    }

    public void setDistributor_count(int distributor_count) {
        this.distributor_count = distributor_count;
    }

    public int getCustomer_count() {
        return customer_count;
    }

    public void setCustomer_count(int customer_count) {
        this.customer_count = customer_count;
    }
}
