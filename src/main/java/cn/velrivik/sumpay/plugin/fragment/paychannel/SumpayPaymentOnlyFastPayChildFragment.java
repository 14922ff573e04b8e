/*
 * A channel panel that offers only fast pay: credit and savings card buttons above a footer filled
 * from the "sdk_bottom_info" argument. Either button pushes the bank list onto the parent
 * fragment's manager in R.id.sumpay_payment_view_container, tagged and back-stacked as "banks".
 * The pressed button's id is passed as "cardType". SumpayPaymentChannelHasBindCardsFragment puts
 * this panel in the channel layout after its last bound card is deleted.
 */
package cn.velrivik.sumpay.plugin.fragment.paychannel;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.banks.SumpayPaymentBanksFragment;
import cn.velrivik.sumpay.plugin.view.paychannel.SumpayPaymentChannelFirstOrOnlyFastPayView;
import cn.velrivik.sumpay.plugin.widget.button.UIWhiteButton;

public class SumpayPaymentOnlyFastPayChildFragment extends SumpayPaymentBaseFragment implements OnClickListener {

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new SumpayPaymentChannelFirstOrOnlyFastPayView(getActivity());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected void getAllViewsAndListener() {
		super.getAllViewsAndListener();
		// Both buttons use this fragment as their listener, and onClick tells them apart by id.
		UIWhiteButton btnCredit = (UIWhiteButton) getView().findViewById(ViewIds.CREDIT_CARD_ITEM_ID);
		btnCredit.setOnClickListener(this);
		UIWhiteButton btnSavings = (UIWhiteButton) getView().findViewById(ViewIds.SAVINGS_CARD_ITEM_ID);
		btnSavings.setOnClickListener(this);
		TextView sdkBottomInfoText = (TextView) getView().findViewById(29031);
		// A missing "sdk_bottom_info" argument gives null text.
		sdkBottomInfoText.setText(getArguments().getString("sdk_bottom_info"));
	}

	@Override
	public void onClick(View v) {
		// The button's own view id becomes the "cardType" value read by the bank list.
		if (v.getId() == ViewIds.CREDIT_CARD_ITEM_ID
				|| v.getId() == ViewIds.SAVINGS_CARD_ITEM_ID) {
			FragmentManager fragmanetManager = getParentFragment().getFragmentManager();
			FragmentTransaction f = fragmanetManager.beginTransaction();
			SumpayPaymentBanksFragment banks = new SumpayPaymentBanksFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("cardType", v.getId());
			banks.setArguments(bundle);
			f.replace(R.id.sumpay_payment_view_container, banks, "banks");
			f.addToBackStack("banks");
			f.commit();
		}
	}
	
}
