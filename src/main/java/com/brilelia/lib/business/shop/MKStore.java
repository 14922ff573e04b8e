/*
 * Read-only record of a store, filled from a reply since it has only getters; being Serializable,
 * it can be handed on as one object.
 */
package com.brilelia.lib.business.shop;

import java.io.Serializable;

/**
 * A seller's store, where an order can be picked up.
 */
public class MKStore implements Serializable {

    /**
     * Any key the reply lacks leaves its field null, and the getters return that null as it is.
     */
    private String store_uid;
    private String store_name;
    private String store_image;
    private String address;
    private String phone;
    private String service_time;
    private String service_desc;

    public String getStore_uid() {
        return store_uid;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_image() {
        return store_image;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getService_time() {
        return service_time;
    }

    public String getService_desc() {
        return service_desc;
    }
}
