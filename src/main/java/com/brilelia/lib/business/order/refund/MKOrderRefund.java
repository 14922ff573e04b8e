/*
 * Built by the caller through its setters and read back only for the reason id. It is
 * Serializable, as is its nested RefundImage, so the whole refund, photos included, can be passed
 * as one serialized object.
 */
package com.brilelia.lib.business.order.refund;

import java.io.Serializable;

/**
 * A refund asked for one item of an order: reason (-1 until chosen), amount in cents as text,
 * description and uploaded photos.
 */
public class MKOrderRefund implements Serializable {

    private String sku_uid;
    /**
     * -1 marks that no reason has been chosen; getRefund_reason_id is the only getter, so callers
     * can test for -1.
     */
    private int refund_reason_id = -1;
    private String refund_amount;
    private String refund_desc;
    private RefundImage[] refund_image_list;

    /**
     * Wraps each photo URL in an object with one url field rather than a bare string.
     */
    public static class RefundImage implements Serializable {

        private String url;

        public RefundImage(String url) {
            this.url = url;
        }
    }

    public void setSku_uid(String sku_uid) {
        this.sku_uid = sku_uid;
    }

    public int getRefund_reason_id() {
        return refund_reason_id;
    }

    public void setRefund_reason_id(int refund_reason_id) {
        this.refund_reason_id = refund_reason_id;
    }

    public void setRefund_amount(String refund_amount) {
        this.refund_amount = refund_amount;
    }

    public void setRefund_desc(String refund_desc) {
        this.refund_desc = refund_desc;
    }

    public void setRefund_image_list(RefundImage[] refund_image_list) {
        this.refund_image_list = refund_image_list;
    }
}
