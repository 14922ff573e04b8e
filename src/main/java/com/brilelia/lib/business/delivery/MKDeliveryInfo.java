/*
 * Holds one delivery record as a serializable bean: an int delivery_type, the company name, a long
 * delivery_fee, a delivery code and a detail string, each with a plain getter and setter. Nothing
 * is validated or defaulted, so unset fields stay at Java's zero or null.
 */
package com.brilelia.lib.business.delivery;

import java.io.Serializable;

public class MKDeliveryInfo implements Serializable {
	private int delivery_type;
	private String delivery_company;
	private long delivery_fee;
	private String delivery_code;
	private String delivery_detail;
	public int getDelivery_type() {
		return delivery_type;
	}
	public void setDelivery_type(int delivery_type) {
		this.delivery_type = delivery_type;
	}
	public String getDelivery_company() {
		return delivery_company;
	}
	public void setDelivery_company(String delivery_company) {
		this.delivery_company = delivery_company;
	}
	public long getDelivery_fee() {
		return delivery_fee;
	}
	public void setDelivery_fee(long delivery_fee) {
		this.delivery_fee = delivery_fee;
	}
	public String getDelivery_code() {
		return delivery_code;
	}
	public void setDelivery_code(String delivery_code) {
		this.delivery_code = delivery_code;
	}
	public String getDelivery_detail() {
		return delivery_detail;
	}
	public void setDelivery_detail(String delivery_detail) {
		this.delivery_detail = delivery_detail;
	}
}
