package com.brilelia.lib.business.item.comment;

import java.io.Serializable;

/**
 * A buyer's comment on an item.
 */
public class MKComment implements Serializable {
}
