/*
 * Models the region list reply: getData() returns an MKRegionList holding the region_list array
 * and a total_count. The paged regionList call reads total_count to choose between onSuccess and
 * onFail.
 */
package com.brilelia.lib.business.delivery;

import com.brilelia.lib.business.base.MKBaseResponse;

import java.io.Serializable;

public class MKRegionListResponse extends MKBaseResponse {
	private MKRegionList data;
	@Override
	public MKRegionList getData() {
		return data;
	}

	public void setData(MKRegionList data) {
		this.data = data;
	}
	public class MKRegionList implements Serializable{
		private MKRegionListItem[] region_list;
		private int total_count;
		public MKRegionListItem[] getRegion_list() {
			return region_list;
		}
		public void setRegion_list(MKRegionListItem[] region_list) {
			this.region_list = region_list;
		}
		public int getTotal_count() {
			return total_count;
		}
		public void setTotal_count(int total_count) {
			this.total_count = total_count;
		}
		
	}

}
