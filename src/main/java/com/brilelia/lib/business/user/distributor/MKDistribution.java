/*
 * Pairs a distributor flag with a detail object, one field per key in the JSON sample in the field
 * comments. Being Serializable, it can be passed around as one object.
 */
package com.brilelia.lib.business.user.distributor;

import java.io.Serializable;

public class MKDistribution implements Serializable {



    /**
     * is_distributor : true
     * distributor_detail : {"customer_count":5,"distributor_count":0,"today_income":10,"total_income":100,"yesterday_income":50}
     */

    private boolean is_distributor;
    /**
     * customer_count : 5
     * distributor_count : 0
     * today_income : 10
     * total_income : 100
     * yesterday_income : 50
     */

    private MKDistributionDetail distributor_detail;

    /**
     * Named after the field itself, so callers use is_distributor() rather than an isIs_ form.
     */
    public boolean is_distributor() {
        return is_distributor;
    }

    public void setIs_distributor(boolean is_distributor) {
        this.is_distributor = is_distributor;
    }

    /**
     * Returns null until setDistributor_detail runs or the field is filled some other way.
     */
    public MKDistributionDetail getDistributor_detail() {
        return distributor_detail;
    }

    public void setDistributor_detail(MKDistributionDetail distributor_detail) {
        this.distributor_detail = distributor_detail;
    }


}
