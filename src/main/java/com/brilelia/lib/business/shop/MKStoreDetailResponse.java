/*
 * Reply wrapping one MKStore under data.store; getData narrows the type so callers need no cast.
 */
package com.brilelia.lib.business.shop;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 * Reply of a store's detail.
 */
public class MKStoreDetailResponse extends MKBaseResponse {

    private StoreDetail data;

    @Override
    public StoreDetail getData() {
        return data;
    }

    /**
     * Either level can be null when its key is missing.
     */
    public static class StoreDetail {

        private MKStore store;

        public MKStore getStore() {
            return store;
        }
    }
}
