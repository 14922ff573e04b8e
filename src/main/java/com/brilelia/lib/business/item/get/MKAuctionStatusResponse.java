package com.brilelia.lib.business.item.get;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 * Status of an auction, with the server's time and the interval to poll again (ms).
 */
public class MKAuctionStatusResponse extends MKBaseResponse {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public class Data {
        MKAuction auction;
        /**
         * Server time in ms. With end_time 1 090 000 and time 1 000 000, 90 s are left, whatever
         * the device clock says.
         */
        long time;
        long time_interval;

        public MKAuction getAuction() {
            return auction;
        }

        public long getTime() {
            return time;
        }

        public long getTime_interval() {
            return time_interval;
        }
    }
}
