/*
 * Reply holding the refund reasons under data; getData narrows the return type, so callers reach
 * the list without a cast.
 */
package com.brilelia.lib.business.order.refund;

import com.brilelia.lib.business.base.MKBaseResponse;

import java.util.List;

/**
 * The reasons a refund may be asked for.
 */
public class MKGetOrderRefundReasonListResponse extends MKBaseResponse {

    private ReasonList data;

    @Override
    public ReasonList getData() {
        return data;
    }

    public static class ReasonList {

        /**
         * Null when the reply lacks the key.
         */
        private List<MKOrderRefundReason> refund_reason_list;

        public List<MKOrderRefundReason> getRefund_reason_list() {
            return refund_reason_list;
        }
    }
}
