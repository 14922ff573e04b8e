package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.lib.business.trade.settlement.MKSettlementResponse;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.CartOrderAdapter;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.utils.MKModelTransfer;

import java.util.ArrayList;
import java.util.List;

/**
 * The items being bought, with the gifts the settlement grants, and their part of the order.
 */
public class CartOrderItemListFragment extends CartOrderFragment {

    @ViewInject(R.id.list)
    private LinearLayout list;

    private ArrayList<MKCartItem> cartItems;
    private CartOrderAdapter adapter;

    public static CartOrderItemListFragment newInstance(ArrayList<MKCartItem> cartItems) {
        Bundle args = new Bundle();
        args.putSerializable("cart_items", cartItems);
        CartOrderItemListFragment fragment = new CartOrderItemListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_cart_order_item_list;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView() {
        // The same list goes to the adapter and, later, into the order items.
        cartItems = (ArrayList<MKCartItem>) getArguments().getSerializable("cart_items");
    }

    /**
     * The adapter multiplies the quantities of bundled items in place, so it is built once, from
     * the first settlement.
     */
    @Override
    public void update(MKSettlementResponse response) {
        // Later settlements change no rows.
        if (adapter != null) {
            return;
        }
        adapter = new CartOrderAdapter(activity, cartItems,
                response.getData().getSettlement_info().getDirect_discount_list());
        // The list sits in the checkout's scroll view, so every row is added at its full height.
        list.removeAllViews();
        // Each row is a new view, as no convertView is passed.
        for (int i = 0; i < adapter.getCount(); i++) {
            list.addView(adapter.getView(i, null, list));
        }
    }

    @Override
    public MKOrder processMKOrder(MKOrder order) throws AddOrderIllegalArgumentException {
        // Converted from the list the adapter changed in place, so the order gets the quantities
        // the rows show.
        List<MKOrder.OrderItem> items = MKModelTransfer.cartItemList_2_orderItemList(cartItems);
        order.setOrder_item_list(items.toArray(new MKOrder.OrderItem[items.size()]));
        return order;
    }
}
