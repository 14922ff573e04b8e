package com.brilelia.lib.multiple.shop.detail;

import java.io.Serializable;

/**
 * A banner of a shop's page.
 */
public class MKShopBanner implements Serializable {
}
