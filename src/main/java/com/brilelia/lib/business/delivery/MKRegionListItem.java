package com.brilelia.lib.business.delivery;

import java.io.Serializable;

/**
 * A region (province, city or district) of the region list.
 */
public class MKRegionListItem implements Serializable {

    private String region_code;
    private String region_name;

    public String getRegion_code() {
        return region_code;
    }

    public String getRegion_name() {
        return region_name;
    }
}
