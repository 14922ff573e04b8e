/*
 * Lets the buyer pick one of three radio modes and keeps at most one delivery child fragment in
 * the container, one for express and one for store delivery. Choosing pick-up drops that child and
 * shows a store row, which opens the store list for a result. Settlement updates and order
 * building go to the child whenever one is set. With no child, the order gets the uid of the
 * picked store, and it fails if no store has been picked.
 */
package com.lorbefen.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.shop.MKStore;
import com.brilelia.lib.business.trade.settlement.MKSettlementResponse;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.StoreListActivity;
import com.lorbefen.mall.annotation.ViewInject;

/**
 * How the order reaches the buyer: express delivery to an address, delivery by the seller's store
 * nearest that address, or pick-up at a store the buyer chooses. The two store modes exist only
 * for an order of one seller.
 */
public class DistributionModeFragment extends CartOrderFragment {

    /**
     * Request code that ties the store list's result back to onActivityResult. It is the only
     * request this fragment starts.
     */
    private static final int REQUEST_PICK_UP_STORE = 1;

    @ViewInject(R.id.radioGroup)
    private RadioGroup radioGroup;
    @ViewInject(R.id.mode_store_delivery)
    private RadioButton modeStoreDelivery;
    @ViewInject(R.id.mode_pick_up)
    private RadioButton modePickUp;
    @ViewInject(R.id.pick_up_store)
    private TextView pickUpStoreView;

    private long sellerId;
    /**
     * The delivery child for the current mode, or null while pick-up is chosen. Both update and
     * processMKOrder forward to it whenever it is set.
     */
    private DistributionExpressFragment expressFragment;
    /**
     * The last store the store list returned. Switching modes does not clear it, so going back to
     * pick-up keeps the earlier choice.
     */
    private MKStore pickUpStore;

    public static DistributionModeFragment newInstance(long sellerId) {
        Bundle args = new Bundle();
        args.putLong("SELLER_ID", sellerId);
        DistributionModeFragment fragment = new DistributionModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_cart_order_distribution_mode;
    }

    @Override
    protected void initView() {
        sellerId = getArguments().getLong("SELLER_ID");
        // Both store modes need a single seller: with a sellerId of 0 or less, only express stays
        // visible.
        modeStoreDelivery.setVisibility(sellerId > 0 ? View.VISIBLE : View.GONE);
        modePickUp.setVisibility(sellerId > 0 ? View.VISIBLE : View.GONE);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showMode(checkedId);
            }
        });
        pickUpStoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list opens for this seller, returns the chosen store instead of just showing
                // it, and lists only stores that offer pick-up.
                Intent intent = new Intent(activity, StoreListActivity.class);
                intent.putExtra(StoreListActivity.KEY_SELLER_ID, sellerId);
                intent.putExtra(StoreListActivity.KEY_FOR_RESULT, true);
                intent.putExtra(StoreListActivity.KEY_FILTER_SUPPORT_PICK_UP, true);
                startActivityForResult(intent, REQUEST_PICK_UP_STORE);
            }
        });
        // Express is shown first only when the container has no child yet, so a child that is
        // already there is not replaced.
        if (getChildFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
            showMode(R.id.mode_express);
        }
    }

    /**
     * Takes a radio button id. Pick-up removes the child and shows the store row. Any other id,
     * including express, builds a fresh child, so the previous child's state is dropped.
     */
    private void showMode(int mode) {
        if (mode == R.id.mode_pick_up) {
            if (expressFragment != null) {
                getChildFragmentManager().beginTransaction().remove(expressFragment).commit();
                expressFragment = null;
            }
            pickUpStoreView.setVisibility(View.VISIBLE);
            return;
        }
        pickUpStoreView.setVisibility(View.GONE);
        // Each delivery fragment loads the address book itself and asks the activity to settle again.
        expressFragment = mode == R.id.mode_store_delivery
                ? DistributionExpressByStoreFragment.newInstance(null, sellerId)
                : DistributionExpressFragment.newInstance(null);
        // replace swaps out whatever the container holds, so only one delivery child is ever
        // shown.
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentContainer, expressFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_UP_STORE && resultCode == Activity.RESULT_OK) {
            pickUpStore = (MKStore) data.getSerializableExtra(StoreListActivity.KEY_RESULT_STORE);
            pickUpStoreView.setText("自提门店：" + pickUpStore.getStore_name() + "\n" + pickUpStore.getAddress());
        }
    }

    @Override
    public void update(MKSettlementResponse response) {
        if (expressFragment != null) {
            expressFragment.update(response);
        }
    }

    /**
     * A delivery child builds the order itself. In pick-up mode, a missing store throws with a
     * prompt to choose one; otherwise only store_uid is set on the order it was given.
     */
    @Override
    public MKOrder processMKOrder(MKOrder order) throws AddOrderIllegalArgumentException {
        if (expressFragment != null) {
            return expressFragment.processMKOrder(order);
        }
        if (pickUpStore == null) {
            throw new AddOrderIllegalArgumentException("配送方式为门店自提，请选择自提门店");
        }
        order.setStore_uid(pickUpStore.getStore_uid());
        return order;
    }
}
