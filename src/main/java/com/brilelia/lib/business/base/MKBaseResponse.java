package com.brilelia.lib.business.base;

/**
 * The reply envelope of the shop API: {code, msg, data}; subclasses narrow getData.
 */
public class MKBaseResponse extends MKBaseObject {

    private String code;

    public String getCode() {
        return code;
    }

    /**
     * Returns null unless a subclass overrides it, so callers must expect no data.
     */
    public Object getData() {
        return null;
    }
}
