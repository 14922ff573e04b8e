/*
 * Response for the wealth account query, where data wraps an array of MKWealth accounts like the
 * list in the JSON sample.
 */
package com.brilelia.lib.business.user.wealth;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 *
 * 资产账户的请求的返回类
 */

public class MKWealthResponse extends MKBaseResponse {
    /**
     * wealth_account_list : [{"wealth_account_uid":"cs59cb67y0ienjfm","wealth_type":2,"amount":1,"exchange_rate":1},{"wealth_account_uid":"cs59cb677fa4nn38","wealth_type":1,"amount":1500,"exchange_rate":1},{"wealth_account_uid":"cs59cb67bz78kot4","wealth_type":3,"amount":19420,"exchange_rate":0.1},{"wealth_account_uid":"cs59cb67bz78kot5","wealth_type":4,"amount":13500,"exchange_rate":0.1}]
     */

    private MKWealthAccount data;

    @Override
    public MKWealthAccount getData() {
        return data;
    }

    public void setData(MKWealthAccount data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing MKWealthResponse. Unlike
     * MKWealth, it does not implement Serializable.
     */
    public class MKWealthAccount{

        private MKWealth[] wealth_account_list;

        /**
         * Returns the array itself, so a change to one of its elements is seen by every holder.
         */
        public MKWealth[] getWealth_account_list() {
            return wealth_account_list;
        }

        public void setWealth_account_list(MKWealth[] wealth_account_list) {
            this.wealth_account_list = wealth_account_list;
        }
    }
}
