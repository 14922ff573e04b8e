package com.brilelia.lib.business.item.get;

import java.io.Serializable;
import java.util.List;

/**
 * A kind of added service an item offers, with the services of that kind.
 */
public class MKAddedServiceType implements Serializable {

    private String type_name;
    /**
     * Returned as held, not copied; null when nothing set it.
     */
    private List<MkAddedService> service_list;

    public String getType_name() {
        return type_name;
    }

    public List<MkAddedService> getService_list() {
        return service_list;
    }
}
