/*
 * Typed response whose Data holds the list of MKShopItemGroup entries; getData narrows the
 * inherited return type so callers need no cast.
 */
package com.brilelia.lib.multiple.shop.classify;

import com.brilelia.lib.business.base.MKBaseResponse;

import java.util.List;

public class MKShopItemGroupResponse extends MKBaseResponse {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public class Data {

        private List<MKShopItemGroup> item_group_list;

        public List<MKShopItemGroup> getItem_group_list() {
            return item_group_list;
        }

        public void setItem_group_list(List<MKShopItemGroup> item_group_list) {
            this.item_group_list = item_group_list;
        }
    }
}
