package com.brilelia.lib.business.item.get;

import java.io.Serializable;

/**
 * A descriptive property of an item.
 */
public class MKItemProperty implements Serializable {
}
