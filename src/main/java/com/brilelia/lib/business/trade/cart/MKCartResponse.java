/*
 * Reply of the cart list; getData returns the MKCart under data, or null when it is absent.
 */
package com.brilelia.lib.business.trade.cart;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 * Reply of the cart list.
 */
public class MKCartResponse extends MKBaseResponse {

    private MKCart data;

    @Override
    public MKCart getData() {
        return data;
    }
}
