package com.brilelia.lib.business.base;

/**
 * Result of a business call: the server's success code, any other code, or no reply at all.
 */
public interface MKBusinessListener {

    void onSuccess(MKBaseObject mkBaseObject);

    void onFail(MKBaseObject mkBaseObject);

    /**
     * Takes no argument, because no reply object exists when this is called.
     */
    void onError();
}
