package com.brilelia.lib.business.item.get;

import java.io.Serializable;

/**
 * A label shown on an item.
 */
public class MKItemLabel implements Serializable {
}
