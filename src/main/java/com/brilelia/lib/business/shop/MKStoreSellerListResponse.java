package com.brilelia.lib.business.shop;

import com.brilelia.lib.business.base.MKBaseResponse;

import java.util.List;

/**
 * One page of a seller's stores, with the count of all of them.
 */
public class MKStoreSellerListResponse extends MKBaseResponse {

    private StoreList data;

    @Override
    public StoreList getData() {
        return data;
    }

    public static class StoreList {

        /**
         * Holds one page only. Compare its size with total_count to tell whether more pages
         * remain.
         */
        private List<MKStore> store_list;
        /**
         * Counts all of the seller's stores, not just this page.
         */
        private long total_count;

        public List<MKStore> getStore_list() {
            return store_list;
        }

        public long getTotal_count() {
            return total_count;
        }
    }
}
