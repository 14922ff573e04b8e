package com.brilelia.lib.business.consignee;

import com.brilelia.lib.business.base.MKBaseResponse;

/**
 * Reply of a new address: the uid the server gave it.
 */
public class MKAddConsigneeResponse extends MKBaseResponse {

    private AddConsignee data;

    /**
     * Narrows MKBaseResponse's data to AddConsignee, so callers read the uid without a cast.
     */
    @Override
    public AddConsignee getData() {
        return data;
    }

    public static class AddConsignee {

        private String consignee_uid;

        public String getConsignee_uid() {
            return consignee_uid;
        }
    }
}
