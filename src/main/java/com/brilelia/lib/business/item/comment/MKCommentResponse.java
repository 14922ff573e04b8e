/*
 * Response carrying a single MKComment as its data, with getData overriding the base version with
 * that narrower type.
 */
package com.brilelia.lib.business.item.comment;

import com.brilelia.lib.business.base.MKBaseResponse;

public class MKCommentResponse extends MKBaseResponse{

    private MKComment data;

    @Override
    public MKComment getData() {
        return data;
    }

    public void setData(MKComment data) {
        this.data = data;
    }
}
