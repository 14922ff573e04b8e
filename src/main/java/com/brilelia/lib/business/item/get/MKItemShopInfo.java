package com.brilelia.lib.business.item.get;

import java.io.Serializable;

/**
 * The shop an item or a shop's settlement belongs to.
 */
public class MKItemShopInfo implements Serializable {
}
