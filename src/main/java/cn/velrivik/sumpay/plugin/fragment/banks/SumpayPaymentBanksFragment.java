/*
 * Shows the banks supported for adding a card, with one list for credit cards and one for savings
 * cards, and opens an add-card screen for the bank the user taps. The card type is read once from
 * the "cardType" argument, and the radio group then switches which list the adapter shows. When
 * either list is still null, getAllViewsAndListener starts a signed asynchronous search. The
 * static handler fills both lists from the response and hands the matching one to the adapter, and
 * onDestroy empties and drops both lists.
 */
package cn.velrivik.sumpay.plugin.fragment.banks;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.adapter.SumpayPaymentBanksAdapter;
import cn.velrivik.sumpay.plugin.config.SumpayPaymentCommandIDs;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.data.param.SupportBankInfoSearchParam;
import cn.velrivik.sumpay.plugin.data.vo.BankInfoVo;
import cn.velrivik.sumpay.plugin.data.vo.SupporBankInfoVo;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.card.SumpayPaymentAddCreditCardFragment;
import cn.velrivik.sumpay.plugin.fragment.card.SumpayPaymentAddSavingsCardFragment;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentBaseHandler;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentCommand;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentPostAsynTask;
import cn.velrivik.sumpay.plugin.util.RSAUtil;
import cn.velrivik.sumpay.plugin.view.banks.SumpayPaymentSelectBankView;
import cn.velrivik.sumpay.plugin.widget.radiogroup.UICardTypeRadioGroup;

import java.util.ArrayList;
import java.util.List;

public class SumpayPaymentBanksFragment extends SumpayPaymentBaseFragment
		implements UICardTypeRadioGroup.OnCardTypeChanged, AdapterView.OnItemClickListener {
	private ListView banks;
	private SumpayPaymentBanksAdapter adapter;
	private UICardTypeRadioGroup radioGroup;
	/**
	 * -1 means the type has not yet been read from the arguments; after that, onCreateView keeps
	 * the current value, so a type picked in the radio group survives view recreation.
	 */
	private int cardType = -1;// default value
	/**
	 * Both stay null until the first search response, then persist across view recreation for as
	 * long as the fragment instance does.
	 */
	private List<BankInfoVo> creditBankInfos, savingsBankInfos;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("TAG", "SumpayPaymentBanksFragment onCreateView");

		// The fragment must be created with arguments; if the "cardType" key is missing, getInt
		// returns 0, which matches neither card item id.
		if (-1 == this.cardType) {
			this.cardType = getArguments().getInt("cardType");
		}

		View view = new SumpayPaymentSelectBankView(getActivity());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void getAllViewsAndListener() {
		super.getAllViewsAndListener();
		Log.i("TAG", "SumpayPaymentBanksFragment getAllViewsAndListener");

		// card type radio group
		radioGroup = (UICardTypeRadioGroup) getView().findViewById(ViewIds.CARD_TYPE_RADIO_GROUP_ID);
		radioGroup.setCheckedId(cardType);
		radioGroup.setOnCardTypeChanged(this);

		// banks list view
		banks = (ListView) getView().findViewById(ViewIds.BANKS_LIST_VIEW_ID);
		adapter = new SumpayPaymentBanksAdapter(getActivity());

		// 78483: credit card, 78484: savings card
		if (cardType == ViewIds.CREDIT_CARD_ITEM_ID) {
			// On the first build these lists are still null, so the adapter receives null until
			// the handler binds the newly created list.
			adapter.setBanks(creditBankInfos);
		} else if (cardType == ViewIds.SAVINGS_CARD_ITEM_ID) {
			adapter.setBanks(savingsBankInfos);
		}

		banks.setAdapter(adapter);
		banks.setOnItemClickListener(this);

		// A request is made whenever either list is missing, so a cached pair of lists avoids a
		// second search.
		if (null == creditBankInfos || null == savingsBankInfos) {
			requestSupportBanksSearch();
		}
	}

	// --------------------------- about network
	// ----------------------------------

	private void requestSupportBanksSearch() {
		SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();

		SupportBankInfoSearchParam param = new SupportBankInfoSearchParam();
		param.setService("sumpay.mobile.bank.info.search");
		param.setMer_id(activity.getOrderInfo().getMer_id());
		// The signature covers param.toString() as it stands here, so every field must be set
		// before signing.
		param.setSign(RSAUtil.sign(param.toString(), "utf-8"));

		// The command id is the value the handler later compares with msg.what to recognise this
		// response.
		SumpayPaymentCommand command = new SumpayPaymentCommand(
				SumpayPaymentCommandIDs.SUPPORT_BANKS_SEARCH_IDENTIFIER,
				new SupportBankSearchHandler(this));
		command.param = param;

		new SumpayPaymentPostAsynTask(getActivity(), command).execute();
	}

	// -----------------------------------------------------------------------------

	// ----------------------- implement some interfaces
	// --------------------------

	@Override
	public void onCardTypeChanged(int type) {
		// Stored so that onItemClick indexes the same list the adapter shows; any other type value
		// changes cardType but leaves the adapter untouched.
		this.cardType = type;
		switch (type) {
		case ViewIds.CREDIT_CARD_ITEM_ID:
			adapter.setBanks(creditBankInfos);
			adapter.notifyDataSetChanged();
			break;
		case ViewIds.SAVINGS_CARD_ITEM_ID:
			adapter.setBanks(savingsBankInfos);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the list for the current cardType, and every type other than credit
		// takes the savings branch; the back-stack entry lets Back return to this list.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		if (cardType == ViewIds.CREDIT_CARD_ITEM_ID) {
			bundle.putSerializable("bankInfo", creditBankInfos.get(position));
			SumpayPaymentAddCreditCardFragment f = new SumpayPaymentAddCreditCardFragment();
			f.setArguments(bundle);
			mFragmentTransaction.replace(R.id.sumpay_payment_view_container, f, "addCard");
			mFragmentTransaction
					.addToBackStack("addCard");
			mFragmentTransaction.commit();
		} else {
			bundle.putSerializable("bankInfo", savingsBankInfos.get(position));
			SumpayPaymentAddSavingsCardFragment f = new SumpayPaymentAddSavingsCardFragment();
			f.setArguments(bundle);
			mFragmentTransaction.replace(R.id.sumpay_payment_view_container, f, "addCard");
			mFragmentTransaction
					.addToBackStack("addCard");
			mFragmentTransaction.commit();
		}
	}

	// ----------------------------------------------------------------------------------------------

	@Override
	public void onDestroy() {
		if (null != creditBankInfos) {
			// Removing the list from itself empties it, and setting the field to null makes a new
			// fragment instance search again.
			creditBankInfos.removeAll(creditBankInfos);
			creditBankInfos = null;
		}

		if (null != savingsBankInfos) {
			savingsBankInfos.removeAll(savingsBankInfos);
			savingsBankInfos = null;
		}

		super.onDestroy();
	}

	// ---------------------------------- INNER CLASS
	// ---------------------------------------
	static class SupportBankSearchHandler extends SumpayPaymentBaseHandler {

		public SupportBankSearchHandler(Fragment fragment) {
			super(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Only a response carrying the support-bank id, and not flagged by isIntercepted, is
			// applied.
			if (msg.what == SumpayPaymentCommandIDs.SUPPORT_BANKS_SEARCH_IDENTIFIER
					&& !isIntercepted) {
				SumpayPaymentBanksFragment pf = (SumpayPaymentBanksFragment) this.mFragment
						.get();
				SupporBankInfoVo vo = (SupporBankInfoVo) command.resData;

				// Each list is created on the first response and bound to the adapter if it
				// matches the current type, so the single notify below redraws it. Example: with
				// cardType set to credit, the credit list is created, bound and filled, while the
				// savings list is created and filled but not shown.
				if (null == pf.creditBankInfos) {
					pf.creditBankInfos = new ArrayList<BankInfoVo>();
					if (pf.cardType == ViewIds.CREDIT_CARD_ITEM_ID) {
						pf.adapter.setBanks(pf.creditBankInfos);
					}
				}
				pf.creditBankInfos.addAll(vo.getCreditBanks());

				if (null == pf.savingsBankInfos) {
					pf.savingsBankInfos = new ArrayList<BankInfoVo>();
					if (pf.cardType == ViewIds.SAVINGS_CARD_ITEM_ID) {
						pf.adapter.setBanks(pf.savingsBankInfos);
					}
				}
				pf.savingsBankInfos.addAll(vo.getSavingsBanks());
				pf.adapter.notifyDataSetChanged();
			}
		}

	}
	// ----------------------------------------END-----------------------------------------------
}
