/*
 * Response whose data is an MKItemList, meaning an array of MKItem plus a total_count, with
 * getData narrowed to that type.
 */
package com.brilelia.lib.business.item.get;

import com.brilelia.lib.business.base.MKBaseResponse;

import java.io.Serializable;

public class MKItemListResponse extends MKBaseResponse{

    private MKItemList data;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * MKItemListResponse and can't be created with a plain new outside one.
     */
    public class MKItemList implements Serializable{
        private MKItem[] item_list;
        private int total_count;

        public MKItem[] getItem_list() {
            return item_list;
        }

        public void setItem_list(MKItem[] item_list) {
            this.item_list = item_list;
        }

        /**
         * total_count is stored apart from item_list, and nothing here keeps it equal to the array
         * length.
         */
        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }
    }

    @Override
    public MKItemList getData() {
        return data;
    }

    public void setData(MKItemList data) {
        this.data = data;
    }
}
