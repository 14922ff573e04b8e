package com.lorbefen.mall.model;

/** A region (province or city) of the region database. */
public class Unit {
    /**
     * Both values are stored as given, null included, and never change.
     */
    public final String code;
    public final String name;

    public Unit(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
