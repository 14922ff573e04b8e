package com.lorbefen.mall.fragment;

import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.trade.settlement.MKSettlementResponse;

/**
 * One part of the checkout screen: inflated and injected by BaseInjectFragment, refreshed with each
 * settlement, and asked in turn to put its part into the order before it is submitted.
 */
public abstract class CartOrderFragment extends BaseInjectFragment {

    @Override
    protected final void initViews() {
        // Final: subclasses put their setup in initView, which runs from here.
        initView();
    }

    protected abstract void initView();

    /**
     * Called with each settlement response.
     */
    public abstract void update(MKSettlementResponse response);

    /**
     * Throws when this part keeps the order from being placed; the message is shown to the user.
     */
    public abstract MKOrder processMKOrder(MKOrder order) throws AddOrderIllegalArgumentException;

    /**
     * Checked, so whoever submits the order must handle it.
     */
    public static class AddOrderIllegalArgumentException extends Exception {
        public AddOrderIllegalArgumentException(String detailMessage) {
            super(detailMessage);
        }
    }
}
