/*
 * Response whose data pairs a group buy with current_time and time_interval values. All three are
 * read through getters on the inner Data class, which has no setters.
 */
package com.brilelia.lib.business.item.get;

import com.brilelia.lib.business.base.MKBaseResponse;

public class MKGroupBuyStatusResponse extends MKBaseResponse {
    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing response. Its
     * fields are package-private, so only code in this package or reflection can fill them.
     */
    public class Data {
        MkGroupBuy group_buy;

        public MkGroupBuy getGroup_buy() {
            return group_buy;
        }

        long current_time;
        int time_interval;

        public long getCurrent_time() {
            return current_time;
        }

        public int getTime_interval() {
            return time_interval;
        }
    }
}
