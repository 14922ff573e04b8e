/*
 * Response whose data is a single MKItemData, returned by getData with that narrowed type.
 */
package com.brilelia.lib.business.item.get;

import com.brilelia.lib.business.base.MKBaseResponse;

public class MKItemResponse extends MKBaseResponse {
	private MKItemData data;

	@Override
	public MKItemData getData() {
		return data;
	}

	public void setData(MKItemData data) {
		this.data = data;
	}
	
}
