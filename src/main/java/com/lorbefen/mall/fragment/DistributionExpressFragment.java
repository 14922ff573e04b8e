/*
 * The express-delivery section of the cart order page. It keeps the chosen consignee, which is
 * taken from the arguments or, when absent, loaded from the user's list (the default entry, else
 * the first). It shows that address and lets the user add or manage addresses through activities
 * started with request code 0. Every change is reported to a hosting `CartOrderActivity2` through
 * `initData`, and `processMKOrder` copies the consignee into the order. With `justShow` set, the
 * address area gets no click handling and `afterConsigneeChanged` is never called; subclasses
 * override that hook.
 */
package com.lorbefen.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.consignee.MKConsignee;
import com.brilelia.lib.business.consignee.MKConsigneeCenter;
import com.brilelia.lib.business.consignee.MKConsigneeListResponse;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.trade.settlement.MKSettlementResponse;
import com.brilelia.lib.business.user.MKUserCenter;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.AddressEditActivity2;
import com.lorbefen.mall.activity.AddressManageActivity;
import com.lorbefen.mall.activity.CartOrderActivity2;
import com.lorbefen.mall.annotation.ViewInject;

public class DistributionExpressFragment extends CartOrderFragment {

    /**
     * Null means no address is known; `processMKOrder` then refuses to build an order.
     */
    protected MKConsignee consignee;
    /**
     * Read from SELLER_ID; 0 when the arguments don't carry it.
     */
    protected long seller_id;
    protected boolean justShow;

	@ViewInject(R.id.null_address)
	protected TextView null_address;
	@ViewInject(R.id.address_layout)
	protected RelativeLayout address_layout;
	@ViewInject(R.id.default_cart_area)
	protected TextView default_cart_area;
	@ViewInject(R.id.default_cart_address)
	protected TextView default_cart_address;
	@ViewInject(R.id.default_cart_contact)
	protected TextView default_cart_contact;
	
	public static DistributionExpressFragment newInstance(MKConsignee consignee) {
        return newInstance(consignee, false);
    }

    public static DistributionExpressFragment newInstance(MKConsignee consignee, boolean justShow) {
        Bundle args = new Bundle();
        args.putSerializable("consignee", consignee);
        args.putBoolean("JUST_SHOW", justShow);
        DistributionExpressFragment fragment = new DistributionExpressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        consignee = (MKConsignee) getArguments().getSerializable("consignee");
        seller_id = getArguments().getLong("SELLER_ID");
        justShow = getArguments().getBoolean("JUST_SHOW");
        // In display mode the address views get no click listeners.
        if (!justShow)
            initListener();
		// With no consignee passed in, the list is fetched; if the user is not logged in, nothing
		// is shown and `initData` is not called.
		if(consignee == null){
			getAddressData();
		}else{
			showAddressView();
			hasAddress();
            initData(consignee);
		}
	}
	
	private void initListener(){
		View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both checks run, but a view can match only one of the two targets.
				if(v.equals(null_address)){
					addAddress();
				}
				if(v.equals(address_layout)){
					manageAddress();
				}
			}
		};
		null_address.setOnClickListener(onClickListener);
		address_layout.setOnClickListener(onClickListener);
	}
	
	public MKConsignee getConsignee(){
		return consignee;
	}
	
	protected void getAddressData() {
        if (MKUserCenter.isLogin()) {
            MKConsigneeCenter.getConsigneeList(
                    new MKBusinessListener() {
                        @Override
                        public void onSuccess(MKBaseObject baseObject) {
                            MKConsigneeListResponse response = (MKConsigneeListResponse) baseObject;
                            // An empty list leads to the no-address state, and `initData` then
                            // receives null.
                            if (response.getData() != null && response.getData().getConsignee_list().length > 0) {
                                // The loop does not stop at the first match, so if several entries
                                // are flagged default the last one wins.
                                for (MKConsignee mkConsignee : response.getData().getConsignee_list()) {
                                    if (mkConsignee.getIs_default()) {
                                        consignee = mkConsignee;
                                    }
                                }
                                // With no default entry, the first entry is used. This relies on
                                // `consignee` being null on entry, which holds because this method
                                // is called only when no consignee was passed in.
                                if (consignee == null) {
                                    consignee = response.getData().getConsignee_list()[0];
                                }
                                showAddressView();
                                hasAddress();
                            } else {
                                nullAddress();
                            }
                            // Reached for both non-empty and empty lists, so the host is informed
                            // either way.
                            initData(consignee);
                        }

                        @Override
                        public void onFail(MKBaseObject baseObject) {
                            nullAddress();
                            initData(consignee);
                        }

                        @Override
                        public void onError() {
                            nullAddress();
                            initData(consignee);
                        }
                    });
        }
	}

    // Hook for subclasses, called when a new consignee is shown
    protected void afterConsigneeChanged() {

    }
	
	/**
	 * Uses request code 0 like `addAddress`, so `onActivityResult` handles both results the same
	 * way.
	 */
	private void manageAddress(){
    	Intent intent = new Intent(activity,AddressManageActivity.class);
    	intent.putExtra("consignee", consignee);
		startActivityForResult(intent, 0);
    }
	
	protected void addAddress(){
    	Intent intent = new Intent(activity,AddressEditActivity2.class);
		startActivityForResult(intent, 0);
    }
	
	protected void nullAddress(){
		null_address.setVisibility(View.VISIBLE);
		address_layout.setVisibility(View.GONE);
	}
	
	protected void hasAddress(){
		null_address.setVisibility(View.GONE);
		address_layout.setVisibility(View.VISIBLE);
        // The subclass hook (such as the store lookup) runs only outside display mode.
        if (!justShow)
            afterConsigneeChanged();
	}

	protected void showAddressView(){
		String province = consignee.getProvince();
        String city = consignee.getCity();
        // Only the area is replaced when null. An empty town drops its segment, giving
        // "province-city-area" rather than "province-city-area-town".
        String area = consignee.getArea() == null ? "" : consignee.getArea();
        String town = consignee.getTown();
        if (TextUtils.isEmpty(town)) {
            default_cart_area.setText(province + "-" + city + "-" + area);
        } else {
            default_cart_area.setText(province + "-" + city + "-" + area + "-" + town);
        }
		default_cart_address.setText(consignee.getAddress());
		// Name and mobile are separated by two spaces.
		default_cart_contact.setText(consignee.getConsignee() + "  " + consignee.getMobile());
	}

	@Override
    public MKOrder processMKOrder(MKOrder mkOrder) throws AddOrderIllegalArgumentException {
		if (consignee == null)
            throw new AddOrderIllegalArgumentException("配送方式为快递配送，但地址不存在");
		mkOrder.setConsignee(consignee);
        mkOrder.setConsignee_uid(consignee.getConsignee_uid());
		return mkOrder;
	}

	@Override
	public void update(MKSettlementResponse rsp) {
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request code 0 is handled; a returned null consignee
		// switches to the no-address state.
		if (resultCode == Activity.RESULT_OK && requestCode == 0) {
			consignee = (MKConsignee) data.getSerializableExtra("consignee");
            if (consignee != null) {
                showAddressView();
                hasAddress();
            } else {
                nullAddress();
            }
            initData(consignee);
        }
	}

    /**
     * Only a `CartOrderActivity2` host receives the consignee; with any other host the call does
     * nothing.
     */
    void initData(MKConsignee consignee) {
        if (activity instanceof CartOrderActivity2)
            ((CartOrderActivity2)activity).initData(consignee);
    }
	
	@Override
	protected int provideLayoutId() {
		return R.layout.fragment_cart_order_distribution_express;
	}
}
