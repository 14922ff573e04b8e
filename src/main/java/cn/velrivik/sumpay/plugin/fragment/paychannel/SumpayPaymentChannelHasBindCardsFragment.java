/*
 * Lists the user's bound fast-pay cards, taken from the "fastPaySearchVo" argument, and routes
 * what the user does with them. Tapping a card opens the check page for it. The add button opens
 * the bank list with the credit-card type. A long press shows a bottom popup whose delete button
 * posts a signed cancel request for that card. When the handler receives the reply, it calls
 * deleteSuccess, which removes the card at the remembered index. If no cards remain, deleteSuccess
 * swaps the parent's child channel for the only-fast-pay panel. Full pages go through the parent
 * fragment's manager, and channel swaps go through the parent's child manager.
 */
package cn.velrivik.sumpay.plugin.fragment.paychannel;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.adapter.SumpayFastPayCardsAdapter;
import cn.velrivik.sumpay.plugin.config.SumpayPaymentCommandIDs;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.data.param.DeleteFastPayCardParam;
import cn.velrivik.sumpay.plugin.data.vo.FastPayCardInfoVo;
import cn.velrivik.sumpay.plugin.data.vo.FastPaySearchVo;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.banks.SumpayPaymentBanksFragment;
import cn.velrivik.sumpay.plugin.fragment.check.SumpayPaymentCheckFragment;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentBaseHandler;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentCommand;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentPostAsynTask;
import cn.velrivik.sumpay.plugin.util.Log;
import cn.velrivik.sumpay.plugin.util.RSAUtil;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.deletecard.SumpayPaymentDeleteFastPayCard;
import cn.velrivik.sumpay.plugin.view.paychannel.SumpayPaymentChannelHasBindCardsView;

import java.io.Serializable;
import java.util.List;

public class SumpayPaymentChannelHasBindCardsFragment extends SumpayPaymentBaseFragment
		implements OnClickListener, OnItemClickListener, OnItemLongClickListener {

	
	private ListView fastPayCardsListView;
	/**
	 * The list from the search result, also passed to the adapter's constructor. It stays null
	 * when the argument is missing or of another type, and then taps are ignored.
	 */
	private List<FastPayCardInfoVo> cards;
	private SumpayFastPayCardsAdapter adapter;
	private PopupWindow popup;
	/**
	 * Position of the card awaiting deletion. A long press sets it, and deleteSuccess reads it
	 * when the reply arrives. It is -1 until the first long press.
	 */
	private int selectedDeleteCardIndex = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new SumpayPaymentChannelHasBindCardsView(getActivity());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	protected void getAllViewsAndListener() {
		super.getAllViewsAndListener();
		fastPayCardsListView = (ListView) getView().findViewById(ViewIds.SUMPAY_BIND_FAST_PAY_CARD_LIST_VIEW_ID);
		fastPayCardsListView.setOnItemClickListener(this);
		fastPayCardsListView.setOnItemLongClickListener(this);
		// The add entry, looked up by a literal id and cast to LinearLayout. Its clicks go to this
		// fragment's onClick.
		LinearLayout addButton = (LinearLayout) getView().findViewById(28999);
		addButton.setOnClickListener(this);
		Serializable data = getArguments().getSerializable("fastPaySearchVo");
		// The list is set up only when the argument is a FastPaySearchVo. Otherwise cards and
		// adapter remain null.
		if(data != null && data instanceof FastPaySearchVo) {
			Log.LogE("获取绑定卡");
			FastPaySearchVo vo = (FastPaySearchVo) data;
			cards = vo.getCards();
			adapter = new SumpayFastPayCardsAdapter(getActivity(), cards);
			fastPayCardsListView.setAdapter(adapter);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Log.LogE("onItemLongClick");
		DisplayMetrics metric = getResources().getDisplayMetrics();
		final SumpayPaymentDeleteFastPayCard deleteView = new SumpayPaymentDeleteFastPayCard(getActivity());
		// A new popup is created only when the field is null. Both popup buttons dismiss it and
		// null the field, so the next long press builds a fresh one around a fresh delete view.
		if(popup == null) {
			// The popup is the full screen width and 122 dip tall, converted with Util.dip2px, and
			// it is shown at the bottom of this fragment's view.
			popup = new PopupWindow(deleteView, metric.widthPixels, Util.dip2px(getActivity(), 122.0F));
		}
		popup.setFocusable(true);
		popup.setOutsideTouchable(false);
		popup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
		// The index is kept in a field rather than captured by the listener, so the delete click
		// and the later reply both use this same position.
		selectedDeleteCardIndex = position;
		deleteView.getDeleteButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//delete process
				requestDeleteFastPayCard(selectedDeleteCardIndex);
				popup.dismiss();
				popup = null;
			}
		});
		deleteView.getCancelButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				popup = null;
			}
		});
		// Returning true marks the long press as consumed, so the list does not also deliver an
		// item click for it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored when no card list was supplied or the position is outside it.
		if(cards != null && position < cards.size()) {
			FastPayCardInfoVo fastCard = cards.get(position);
			FragmentManager fragmanetManager = getParentFragment().getFragmentManager();
			FragmentTransaction f = fragmanetManager.beginTransaction();
			SumpayPaymentCheckFragment checkFastPay = new SumpayPaymentCheckFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("fastPayCardInfoVo", fastCard);
			checkFastPay.setArguments(bundle);
			f.replace(R.id.sumpay_payment_view_container, checkFastPay, "fastPayCheck");
			f.addToBackStack("fastPayCheck");
			f.commit();
		}
	}

	@Override
	public void onClick(View v) {
		FragmentManager fragmanetManager = getParentFragment().getFragmentManager();
		FragmentTransaction f = fragmanetManager.beginTransaction();
		SumpayPaymentBanksFragment banks = new SumpayPaymentBanksFragment();
		Bundle bundle = new Bundle();
		// The add button always opens the bank list with CREDIT_CARD_ITEM_ID as the card type.
		bundle.putInt("cardType", ViewIds.CREDIT_CARD_ITEM_ID);
		banks.setArguments(bundle);
		f.replace(R.id.sumpay_payment_view_container, banks, "banks");
		f.addToBackStack("banks");
		f.commit();
	}
	
	private void requestDeleteFastPayCard(int deleteIndex) {
		// The binding's auth_code identifies the card to cancel, and remark is sent empty. As in
		// the other requests, the sign is computed last from the toString of the filled parameter.
		// showDialog is not set, so the command keeps its default.
		FastPayCardInfoVo bind_card_info = cards.get(deleteIndex);
		SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();
		DeleteFastPayCardParam param = new DeleteFastPayCardParam();
		param.setService("sumpay.mobile.user.bank.fastpay.cancel");
		param.setMer_id(activity.getOrderInfo().getMer_id());
		param.setCst_no(activity.getOrderInfo().getCstno());
		param.setAuth_code(bind_card_info.getAuth_code());
		param.setRemark("");
		param.setSign(RSAUtil.sign(param.toString(), "utf-8"));
		SumpayPaymentCommand command = new SumpayPaymentCommand(
				SumpayPaymentCommandIDs.DELETE_FAST_PAY_CARD_IDENTIFIER, new DeleteFastPayCardHandler(this));
		command.param = param;
		new SumpayPaymentPostAsynTask(getActivity(), command)
				.execute();
	}
	
	private void deleteSuccess() {
		// Removes the card at the index saved on long press. If cards remain, the adapter is
		// refreshed. If the list is now empty, the parent's child stack drops
		// "selectFastPayCardChannel" inclusively, and the only-fast-pay panel takes the channel
		// layout with the order's bottom info.
		cards.remove(selectedDeleteCardIndex);
		if(cards.size() > 0) {
			adapter.setCards(cards);
			adapter.notifyDataSetChanged();
		} else {
			SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();
			FragmentManager f_m = getParentFragment().getChildFragmentManager();
			f_m.popBackStack("selectFastPayCardChannel", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			FragmentTransaction f_t= f_m.beginTransaction();
			SumpayPaymentOnlyFastPayChildFragment f = new SumpayPaymentOnlyFastPayChildFragment();
			Bundle bundle = new Bundle();
			bundle.putString("sdk_bottom_info",
					activity.getOrderInfo().getSdk_bottom_info());
			f.setArguments(bundle);
			f_t.replace(ViewIds.HOMEPAGE_PAYMENT_CHANNEL_LAYOUT_ID, f, "selectFastPayTypeChannel");
			f_t.addToBackStack("selectFastPayTypeChannel");
			f_t.commit();
		}
	}

	static class DeleteFastPayCardHandler extends SumpayPaymentBaseHandler {

		public DeleteFastPayCardHandler(Fragment fragment) {
			super(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Acts only on the delete command's id, and only when the base handler has not
			// intercepted the message.
			if(msg.what == SumpayPaymentCommandIDs.DELETE_FAST_PAY_CARD_IDENTIFIER) {
				if (!isIntercepted) {
					SumpayPaymentChannelHasBindCardsFragment f = (SumpayPaymentChannelHasBindCardsFragment) mFragment.get();
					f.deleteSuccess();
				}
			}
		}
		
	}
	
	@Override
	public void onDestroy() {	
		// Empties the list, which the adapter was also given, and drops the reference when the
		// fragment is destroyed.
		if(cards != null) {
			cards.removeAll(cards);
			cards = null;
		}
		super.onDestroy();
	}
	
}
