package com.brilelia.lib.business.user.coupon;

import java.io.Serializable;

/**
 * A name/value property of a coupon or an activity ("quota", "consume", "extra").
 */
public class MKProperty implements Serializable {

    private String name;
    /**
     * The value is kept as text whatever it holds, so callers convert it themselves.
     */
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
