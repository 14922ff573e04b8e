/*
 * Models the consignee list reply: getData() narrows the base response's data to a ConsigneeList,
 * whose consignee_list array holds the MKConsignee entries returned for getConsigneeList.
 */
package com.brilelia.lib.business.consignee;

import com.brilelia.lib.business.base.MKBaseResponse;

import java.io.Serializable;

public class MKConsigneeListResponse extends MKBaseResponse {
	private ConsigneeList data;
	@Override
	public ConsigneeList getData() {
		return data;
	}

	public void setData(ConsigneeList data) {
		this.data = data;
	}

	public class ConsigneeList implements Serializable{
		private MKConsignee[] consignee_list;

		public MKConsignee[] getConsignee_list() {
			return consignee_list;
		}

		public void setConsignee_list(MKConsignee[] consignee_list) {
			this.consignee_list = consignee_list;
		}
		
	}
}
