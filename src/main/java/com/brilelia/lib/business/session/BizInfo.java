package com.brilelia.lib.business.session;

import java.io.Serializable;

/**
 * The shop's business settings, sent with the session: whether it is a cross-border (Higo) shop
 * and, if so, its limits. Amounts are in fen.
 */
public class BizInfo implements Serializable {

    private int higo_mark;
    private HigoInfo higo_info;

    /**
     * Only 1 marks a Higo shop. 0, any other value and a missing field all read as not Higo.
     */
    public boolean peekIsHigoMark() {
        return higo_mark == 1;
    }

    /**
     * Read the limits only when peekIsHigoMark() is true; otherwise they may be null.
     */
    public HigoInfo getHigo_info() {
        return higo_info;
    }

    public static class HigoInfo implements Serializable {
        /**
         * Limit in fen, e.g. 200000 is 2000.00.
         */
        private long order_amount_limit;
        private String cart_limit_msg;
        private long tax_free_amount;

        public long getOrder_amount_limit() {
            return order_amount_limit;
        }

        public String getCart_limit_msg() {
            return cart_limit_msg;
        }

        public long getTax_free_amount() {
            return tax_free_amount;
        }
    }
}
