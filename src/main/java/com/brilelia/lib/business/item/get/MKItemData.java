package com.brilelia.lib.business.item.get;

import java.io.Serializable;

/**
 * The data of an item's detail reply.
 */
public class MKItemData implements Serializable {
}
