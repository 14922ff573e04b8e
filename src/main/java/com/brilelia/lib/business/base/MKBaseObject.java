package com.brilelia.lib.business.base;

import com.brilelia.lib.utils.JSONModel;

import java.io.Serializable;

/**
 * What every business callback receives; the message is the server's text for the reply.
 */
public class MKBaseObject extends JSONModel implements Serializable {

    /**
     * There is no setter here; only subclasses and classes in this package can write it.
     */
    protected String msg;

    public String getMsg() {
        return msg;
    }
}
