package com.brilelia.lib.business.item.get;

import java.io.Serializable;

/**
 * A business property of an item.
 */
public class MKItemBizProperty implements Serializable {
}
