/*
 * Typed response whose payload is one MKDistribution.
 */
package com.brilelia.lib.business.user.distributor;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 *
 * 分销商相关的的model
 */

public class MKDistributorResponse extends MKBaseResponse {
    /**
     * is_distributor : true
     * distributor_detail : {"customer_count":5,"distributor_count":0,"today_income":10,"total_income":100,"yesterday_income":50}
     */

    private MKDistribution data;


    /**
     * The override narrows the return type so callers need no cast. With no setter here, it
     * returns null until the field is filled.
     */
    @Override
    public MKDistribution getData() {
        return data;
    }


}
