/*
 * The cart as the reply sends it: a Serializable list of MKCartItem lines, null when the key is
 * missing.
 */
package com.brilelia.lib.business.trade.cart;

import java.io.Serializable;
import java.util.List;

/**
 * The user's cart.
 */
public class MKCart implements Serializable {

    private List<MKCartItem> cart_item_list;

    public List<MKCartItem> getCart_item_list() {
        return cart_item_list;
    }
}
