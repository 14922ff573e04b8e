/*
 * Response whose data pairs an MkSecondKill seckill with current_time and time_interval values.
 * All are read through getters on the inner Data class, which has no setters.
 */
package com.brilelia.lib.business.item.get;

import com.brilelia.lib.business.base.MKBaseResponse;

public class MKSecondKillStatusResponse extends MKBaseResponse {
    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public class Data {
        MkSecondKill seckill;

        public MkSecondKill getSeckill() {
            return seckill;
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
