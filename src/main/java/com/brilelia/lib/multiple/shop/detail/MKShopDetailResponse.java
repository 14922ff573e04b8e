/*
 * Typed response wrapping a single MKShopDetail under Data.shop; getData narrows the inherited
 * return type to Data.
 */
package com.brilelia.lib.multiple.shop.detail;

import com.brilelia.lib.business.base.MKBaseResponse;

public class MKShopDetailResponse extends MKBaseResponse {

    private Data data;

    @Override
    public Data getData() {
        return data;
    }

    public class Data {

        private MKShopDetail shop;

        public MKShopDetail getShop() {
            return shop;
        }
    }
}
