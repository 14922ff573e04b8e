/*
 * Wraps a settlement in a response: data holds an MKSettlementInfo, which holds one MKSettlement,
 * so callers read getData().getSettlement_info().
 */
package com.brilelia.lib.business.trade.settlement;

import com.brilelia.lib.business.base.MKBaseResponse;

import java.io.Serializable;

public class MKSettlementResponse extends MKBaseResponse {

    private MKSettlementInfo data;

    @Override public MKSettlementInfo getData() {
        return data;
    }

    public void setData(MKSettlementInfo data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, it can only be instantiated with an enclosing
     * MKSettlementResponse instance.
     */
    public class MKSettlementInfo implements Serializable {
        private MKSettlement settlement_info;

        public MKSettlement getSettlement_info() {
            return settlement_info;
        }

        public void setSettlement_info(MKSettlement settlement_info) {
            this.settlement_info = settlement_info;
        }
    }

}
