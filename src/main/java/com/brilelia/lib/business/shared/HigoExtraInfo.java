package com.brilelia.lib.business.shared;

import java.io.Serializable;

/**
 * Cross-border (Higo) data of an item: the tax rate applied to its price.
 */
public class HigoExtraInfo implements Serializable {

    /**
     * 0 when the item carries no rate, which adds no tax.
     */
    private double tax_rate;

    public double getTax_rate() {
        return tax_rate;
    }
}
