/*
 * Typed result of the multi-shop settlement request sent by MKSettlementCenter: its Data holds one
 * MKShopSettlementInfo per shop, the wealth accounts and the order-wide amounts as long values.
 */
package com.brilelia.lib.multiple.settlement;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.user.wealth.MKWealth;

import java.util.List;

public class MKMultipleSettlementResponse extends MKBaseResponse {
    private Data data;

    /**
     * Non-static inner class, so each Data instance belongs to an enclosing response; with no
     * setters, it keeps whatever values it was built with.
     */
    public class Data {

        private List<MKShopSettlementInfo> settlement_info_list;
        private List<MKWealth> wealth_account_list;
        private long total_price;
        private long delivery_fee;
        private long discount_amount;
        private long exchange_amount;
        private long final_tax_fee;

        public List<MKShopSettlementInfo> getSettlement_info_list() {
            return settlement_info_list;
        }

        public List<MKWealth> getWealth_account_list() {
            return wealth_account_list;
        }

        public long getTotal_price() {
            return total_price;
        }

        public long getDelivery_fee() {
            return delivery_fee;
        }

        public long getDiscount_amount() {
            return discount_amount;
        }

        public long getExchange_amount() {
            return exchange_amount;
        }

        public long getFinal_tax_fee() {
            return final_tax_fee;
        }
    }

    /**
     * Narrows the inherited return type to Data so callers read the amounts without a cast.
     */
    @Override
    public Data getData() {
        return data;
    }
}
