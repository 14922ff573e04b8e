package com.brilelia.lib.business.order.get;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 * Reply of an order's detail: the order as the backend keeps it.
 */
public class MKOrderDetailResponse extends MKBaseResponse {

    private Data data;

    /**
     * Narrows the base reply's data to Data, so callers need no cast.
     */
    @Override
    public Data getData() {
        return data;
    }

    public static class Data {

        private MKOrder order;

        public MKOrder getOrder() {
            return order;
        }
    }
}
