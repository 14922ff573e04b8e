package com.brilelia.lib.business.delivery;

import java.io.Serializable;

/**
 * A region (province, city or district) of the region list.
 */
public class MKRegionListItem implements Serializable {

    /**
     * No accessors exist, so nothing outside this class reads these fields directly.
     */
    private String region_code;
    private String region_name;
}
