/*
 * Response holding an array of MKComment as its data, with getData narrowing the return type
 * declared by MKBaseResponse.
 */
package com.brilelia.lib.business.item.comment;

import com.brilelia.lib.business.base.MKBaseResponse;

public class MKCommentListResponse extends MKBaseResponse{

    private MKComment[] data;

    @Override
    public MKComment[] getData() {
        return data;
    }

    public void setData(MKComment[] data) {
        this.data = data;
    }
}
