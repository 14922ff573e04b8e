package com.brilelia.lib.business.item.get;

import java.io.Serializable;

/**
 * A kind of added service an item offers.
 */
public class MKAddedServiceType implements Serializable {
}
