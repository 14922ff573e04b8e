package com.brilelia.lib.multiple.shop.classify;

/**
 * A group (category) of a shop's items.
 */
public class MKShopItemGroup {
}
