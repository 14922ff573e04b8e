/*
 * Reply holding a list of MKItemDiscountInfo under data; MKCartBarterItemListResponse extends it,
 * so both calls share this shape.
 */
package com.brilelia.lib.business.trade.cart;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.item.get.MKItemDiscountInfo;

import java.util.List;

/**
 * The activities that apply to the cart's items.
 */
public class MKCartDiscountInfoListResponse extends MKBaseResponse {

    private DiscountInfoList data;

    @Override
    public DiscountInfoList getData() {
        return data;
    }

    /**
     * The list is null when the reply lacks the key.
     */
    public static class DiscountInfoList {

        private List<MKItemDiscountInfo> discount_info_list;

        public List<MKItemDiscountInfo> getDiscount_info_list() {
            return discount_info_list;
        }
    }
}
