/*
 * A channel panel that offers both fast pay and account login. It has credit and savings card
 * buttons, account number and password fields, and links for a forgotten password and for
 * registration. Every click goes to a single onClick that branches on the view id. The card
 * buttons, the forgotten-password link and the register link each push a full page into
 * R.id.sumpay_payment_view_container through the parent fragment's manager. Login marks the
 * activity as logged in and replaces the parent's child channel "fastPayAndAccountChannel" with
 * the account-payment panel. The footer text comes from the "sdk_bottom_info" argument.
 */
package cn.velrivik.sumpay.plugin.fragment.paychannel;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.passguard.PassGuardEdit;
import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.account.SumpayPaymentAccountPaymentChildFragment;
import cn.velrivik.sumpay.plugin.fragment.banks.SumpayPaymentBanksFragment;
import cn.velrivik.sumpay.plugin.fragment.forget.login.SumpayPaymentFindLoginPasswdFragment;
import cn.velrivik.sumpay.plugin.fragment.regist.SumpayPaymentRegistFirstFragment;
import cn.velrivik.sumpay.plugin.util.Log;
import cn.velrivik.sumpay.plugin.view.paychannel.SumpayPaymentChannelFastPayAndAccountView;
import cn.velrivik.sumpay.plugin.widget.button.UIWhiteButton;

public class SumpayPaymentFastPayAndAccountChildFragment extends
		SumpayPaymentBaseFragment implements OnClickListener {
	
	private PassGuardEdit loginPasswdEdit;
	private EditText accountNoEdit;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new SumpayPaymentChannelFastPayAndAccountView(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void getAllViewsAndListener() {
		super.getAllViewsAndListener();
		UIWhiteButton btnCredit = (UIWhiteButton) getView().findViewById(ViewIds.CREDIT_CARD_ITEM_ID);
		btnCredit.setOnClickListener(this);
		UIWhiteButton btnSavings = (UIWhiteButton) getView().findViewById(ViewIds.SAVINGS_CARD_ITEM_ID);
		btnSavings.setOnClickListener(this);
		accountNoEdit = (EditText) getView().findViewById(
				ViewIds.SUMPAY_ACCOUNT_NO_EDIT_TEXT_ID);
		// The password field is a PassGuardEdit from the cn.passguard library, not a plain
		// EditText.
		loginPasswdEdit = (PassGuardEdit) getView().findViewById(ViewIds.SUMPAY_ACCOUNT_LOGIN_PASSWD_EDIT_TEXT_ID);
		TextView forgetText = (TextView) getView()
				.findViewById(ViewIds.SUMPAY_FORGET_PASSWD_TEXT_VIEW_ID);
		forgetText.setOnClickListener(this);
		Button loginButton = (Button) getView().findViewById(
				ViewIds.SUMPAY_ACCOUNT_LOGIN_BUTTON_ID);
		loginButton.setOnClickListener(this);
		TextView registText = (TextView) getView().findViewById(
				ViewIds.SUMPAY_ACCOUNT_REGIST_BUTTON_ID);
		registText.setOnClickListener(this);
		// Footer text view, looked up by a literal id. Its text comes from the "sdk_bottom_info"
		// argument and is null when that key is absent.
		TextView sdkBottomInfoText = (TextView) getView()
				.findViewById(29031);
		sdkBottomInfoText.setText(getArguments().getString(
				"sdk_bottom_info"));
	}

	@Override
	public void onClick(View v) {
		// Both card buttons share this branch. The pressed button's own id is passed as
		// "cardType", so the bank list receives either CREDIT_CARD_ITEM_ID or
		// SAVINGS_CARD_ITEM_ID.
		if (v.getId() == ViewIds.CREDIT_CARD_ITEM_ID
				|| v.getId() == ViewIds.SAVINGS_CARD_ITEM_ID) {
			FragmentManager fragmanetManager = getParentFragment()
					.getFragmentManager();
			FragmentTransaction f = fragmanetManager.beginTransaction();
			SumpayPaymentBanksFragment banks = new SumpayPaymentBanksFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("cardType", v.getId());
			banks.setArguments(bundle);
			f.replace(R.id.sumpay_payment_view_container, banks, "banks");
			f.addToBackStack("banks");
			f.commit();
		} else if (v.getId() == ViewIds.SUMPAY_FORGET_PASSWD_TEXT_VIEW_ID) { // 忘记密码
			Log.LogD("忘记密码");
			FragmentManager fragmanetManager = getParentFragment()
					.getFragmentManager();
			FragmentTransaction f = fragmanetManager.beginTransaction();
			SumpayPaymentFindLoginPasswdFragment findPasswd = new SumpayPaymentFindLoginPasswdFragment();
			f.replace(R.id.sumpay_payment_view_container, findPasswd, "findLoginPasswd");
			f.addToBackStack("findLoginPasswd");
			f.commit();
		} else if (v.getId() == ViewIds.SUMPAY_ACCOUNT_LOGIN_BUTTON_ID) { // 登录
			Log.LogD("登录按钮");
			// Sets the activity's login flag before swapping channels. Other screens may read this
			// flag through the activity.
			SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();
			activity.setHasLogin(true);
			FragmentManager f_m = getParentFragment()
					.getChildFragmentManager();
			// The inclusive pop removes "fastPayAndAccountChannel" and anything above it from the
			// parent's child stack. The account-payment panel is then added in the channel layout
			// under "accountChannel".
			f_m.popBackStack("fastPayAndAccountChannel",
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
			FragmentTransaction f_t = f_m.beginTransaction();
			SumpayPaymentAccountPaymentChildFragment account = new SumpayPaymentAccountPaymentChildFragment();
			f_t.replace(ViewIds.HOMEPAGE_PAYMENT_CHANNEL_LAYOUT_ID, account, "accountChannel");			
			f_t.addToBackStack("accountChannel");
			f_t.commit();
		} else if (v.getId() == ViewIds.SUMPAY_ACCOUNT_REGIST_BUTTON_ID) { // 注册
			// Registration opens as a full page, "registFirst", through the parent fragment's
			// manager, the same way the other page pushes here do.
			Log.LogD("注册按钮");
			FragmentManager fragmanetManager = getParentFragment()
					.getFragmentManager();
			FragmentTransaction f = fragmanetManager.beginTransaction();
			SumpayPaymentRegistFirstFragment regist = new SumpayPaymentRegistFirstFragment();
			f.replace(R.id.sumpay_payment_view_container, regist, "registFirst");
			f.addToBackStack("registFirst");
			f.commit();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.LogE("SumpayPaymentFastPayAndAccountChildFragment destroy");
	}
}
