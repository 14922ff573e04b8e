/*
 * Keeps one address-book entry as a plain bean that can pass through Java serialization. It is
 * also sent whole inside an order, since MKOrder can hold one and addOrder turns that order into
 * JSON.
 */
package com.brilelia.lib.business.consignee;

import java.io.Serializable;

/**
 * A delivery address of the address book; fields are the wire keys.
 */
public class MKConsignee implements Serializable {

    /**
     * The uid the server assigns to an address, the same value MKAddConsigneeResponse returns when
     * one is added.
     */
    private String consignee_uid;
    private boolean is_default;
    private String consignee;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String town;
    private String address;
    /**
     * Longitude and latitude have getters only, so deserialization sets them and they stay 0.0 on
     * an address built in code.
     */
    private double longitude;
    private double latitude;
    /**
     * is_selected is not transient, so Java serialization carries the selection mark along with
     * the address data. This flag is read through isIs_selected, while is_default uses
     * getIs_default.
     */
    private boolean is_selected;

    public String getConsignee_uid() {
        return consignee_uid;
    }

    public void setConsignee_uid(String consignee_uid) {
        this.consignee_uid = consignee_uid;
    }

    public boolean getIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
