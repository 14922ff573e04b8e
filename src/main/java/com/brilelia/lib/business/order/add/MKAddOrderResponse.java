package com.brilelia.lib.business.order.add;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 * Reply of a new order: its uid and status; status "30" needs no payment.
 */
public class MKAddOrderResponse extends MKBaseResponse {

    private AddOrder data;

    @Override
    public AddOrder getData() {
        return data;
    }

    public static class AddOrder {

        private String order_uid;
        /**
         * A String here, though MKOrder holds order_status as an int; compare with "30" using
         * equals.
         */
        private String order_status;

        public String getOrder_uid() {
            return order_uid;
        }

        public String getOrder_status() {
            return order_status;
        }
    }
}
