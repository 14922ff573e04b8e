package com.brilelia.lib.multiple.cart;

import java.io.Serializable;

/**
 * The cart lines of one shop in a multi-shop cart.
 */
public class MKShopCart implements Serializable {
}
