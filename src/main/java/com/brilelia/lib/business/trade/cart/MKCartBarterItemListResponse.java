package com.brilelia.lib.business.trade.cart;

/**
 * The barter (trade-up) offers of the given activities for the items about to be settled; same
 * shape as the cart's discount info list.
 */
public class MKCartBarterItemListResponse extends MKCartDiscountInfoListResponse {
}
