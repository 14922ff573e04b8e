/*
 * Per-shop entry of a multi-shop settlement response, pairing the shop, its settlement figures,
 * store and extra info with two integer fields for delivery and pick-up support.
 */
package com.brilelia.lib.multiple.settlement;

import com.brilelia.lib.business.item.get.MKItemShopInfo;
import com.brilelia.lib.business.shared.HigoExtraInfo;
import com.brilelia.lib.business.shop.MKStore;
import com.brilelia.lib.business.trade.settlement.MKSettlement;

import java.io.Serializable;

/**
 * Serializing an instance also writes every non-null field, so MKItemShopInfo, MKSettlement,
 * HigoExtraInfo and MKStore must each be serializable or writeObject throws
 * NotSerializableException.
 */
public class MKShopSettlementInfo implements Serializable {

    private MKItemShopInfo shop_info;
    private MKSettlement settlement_info;
    /**
     * Plain int fields default to 0 when no value is supplied, so an absent value reads the same
     * as an explicit 0.
     */
    private int support_delivery;
    private int support_pick_up;
    private HigoExtraInfo higo_extra_info;
    private MKStore store_info;

    public HigoExtraInfo getHigo_extra_info() {
        return higo_extra_info;
    }

    public void setHigo_extra_info(HigoExtraInfo higo_extra_info) {
        this.higo_extra_info = higo_extra_info;
    }

    public int getSupport_delivery() {
        return support_delivery;
    }

    public void setSupport_delivery(int support_delivery) {
        this.support_delivery = support_delivery;
    }

    public int getSupport_pick_up() {
        return support_pick_up;
    }

    public void setSupport_pick_up(int support_pick_up) {
        this.support_pick_up = support_pick_up;
    }

    public MKSettlement getSettlement_info() {
        return settlement_info;
    }

    public void setSettlement_info(MKSettlement settlement_info) {
        this.settlement_info = settlement_info;
    }

    public MKItemShopInfo getShop_info() {
        return shop_info;
    }

    public void setShop_info(MKItemShopInfo shop_info) {
        this.shop_info = shop_info;
    }

    public MKStore getStore_info() {
        return store_info;
    }

    public void setStore_info(MKStore store_info) {
        this.store_info = store_info;
    }
}
