/*
 * Models the delivery info reply for getDeliveryInfo: getData() returns a DeliveryData whose
 * delivery_info_list holds MKOrder.Delivery_info entries rather than MKDeliveryInfo objects.
 */
package com.brilelia.lib.business.delivery;

import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.order.get.MKOrder;

import java.io.Serializable;

public class MKDeliveryInfoResponse extends MKBaseResponse {

	private DeliveryData data;
	@Override
	public DeliveryData getData() {
		return data;
	}

	public void setData(DeliveryData data) {
		this.data = data;
	}
	public class DeliveryData implements Serializable {
		/**
		 * This field is package-private, unlike the other fields, so code in the same package can
		 * read it directly.
		 */
		MKOrder.Delivery_info[] delivery_info_list;

		public MKOrder.Delivery_info[] getDelivery_info_list() {
			return delivery_info_list;
		}

		public void setDelivery_info_list(
				MKOrder.Delivery_info[] delivery_info_list) {
			this.delivery_info_list = delivery_info_list;
		}
		
	}
}
