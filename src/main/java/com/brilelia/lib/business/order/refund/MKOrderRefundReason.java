package com.brilelia.lib.business.order.refund;

/**
 * A reason a refund may be asked for; its text is what a wheel shows.
 */
public class MKOrderRefundReason {

    private int refund_reason_id;
    private String refund_reason;

    public int getRefund_reason_id() {
        return refund_reason_id;
    }

    public String getRefund_reason() {
        return refund_reason;
    }

    /**
     * A wheel shows each entry's toString(), so this must stay the reason text.
     */
    @Override
    public String toString() {
        return refund_reason;
    }
}
