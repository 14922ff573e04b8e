/*
 * Shows the order summary on the payment home page and fills its channel area with one child
 * fragment chosen from the arguments bundle. The choice depends on merchant_type, mPay_passSet and
 * the host activity's login state. For one case it first runs an asynchronous bound-card search,
 * and HomePageHandler picks the child once the reply arrives. Each child is put in place by a
 * transaction that replaces the channel container and adds a named back-stack entry; the help
 * button and the back button are also handled here.
 */
package cn.velrivik.sumpay.plugin.fragment.homepage;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.config.SumpayPaymentCommandIDs;
import cn.velrivik.sumpay.plugin.config.SumpayPaymentOrderInfo;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.data.param.DataInitParam;
import cn.velrivik.sumpay.plugin.data.vo.FastPaySearchVo;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.account.SumpayPaymentAccountPaymentChildFragment;
import cn.velrivik.sumpay.plugin.fragment.help.SumpayPaymentHelpFragment;
import cn.velrivik.sumpay.plugin.fragment.paychannel.SumpayPaymentChannelHasBindCardsFragment;
import cn.velrivik.sumpay.plugin.fragment.paychannel.SumpayPaymentFastPayAndAccountChildFragment;
import cn.velrivik.sumpay.plugin.fragment.paychannel.SumpayPaymentOnlyFastPayChildFragment;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentBaseHandler;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentCommand;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentPostAsynTask;
import cn.velrivik.sumpay.plugin.util.Log;
import cn.velrivik.sumpay.plugin.util.RSAUtil;
import cn.velrivik.sumpay.plugin.util.TimeUtil;
import cn.velrivik.sumpay.plugin.view.homepage.SumpayPaymentHomepageView;
import cn.velrivik.sumpay.plugin.widget.dialog.UIConfirmDialog;
import cn.velrivik.sumpay.plugin.widget.info.UIAmountInfoHorizontal;
import cn.velrivik.sumpay.plugin.widget.info.UIInfoHorizontal;

public class SumpayPaymentHomepageFragment extends SumpayPaymentBaseFragment implements View.OnClickListener
{
	/**
	 * Password-set flag from the arguments; under merchant type "1", the value "0" skips the card
	 * search.
	 */
	private String mPay_passSet;
	/**
	 * Merchant type from the arguments; "1" and "2" get their own branches, and any other value,
	 * null included, takes the login-dependent branch.
	 */
	private String merchant_type;
	/**
	 * Bottom text passed on unchanged to the only-fast-pay and combined children.
	 */
	private String sdk_bottom_info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is built in code, so the inflater and container are not used.
		SumpayPaymentHomepageView view = new SumpayPaymentHomepageView(getActivity(), false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Log.LogE("savedInstanceState is null ? " + (savedInstanceState == null));

		// getArguments() is dereferenced without a check, so the fragment must be created with an
		// arguments bundle.
		mPay_passSet = getArguments().getString("mPay_passSet");
		sdk_bottom_info = getArguments().getString("sdk_bottom_info");
		merchant_type = getArguments().getString("merchant_type");

		Log.LogE("BackStackEntryCount is : " + getChildFragmentManager().getBackStackEntryCount());

		// Type "1" with flag "0" shows only fast pay at once, and any other flag sends the card
		// search, whose reply picks the view later.
		if ("1".equals(merchant_type)) {
			if ("0".equals(mPay_passSet)) {
				createOnlyFastPayView();
			} else {
				requestFastPaySearch();
			}
		}
		else if ("2".equals(merchant_type)) {
			createOnlyFastPayView();
		} else {
			// Only this branch checks the child back stack, and it creates no channel child when
			// the stack already holds exactly one entry; the other branches add an entry each time
			// this method runs.
			if (1 != getChildFragmentManager().getBackStackEntryCount()) {
				SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();
				if (activity.isHasLogin()) {
					Log.LogE("已经登录");
					showAccountView();
				} else {
					createFastPayAndAccountView();
				}
			}
		}
	}

	@Override
	protected void getAllViewsAndListener()
	{
		super.getAllViewsAndListener();
		// The help button may be absent from the layout, so a listener is attached only when it is
		// found.
		View rightButtonView = getView().findViewById(ViewIds.UI_NAVIGATION_BAR_HELP_BUTTON_ID);
		if (rightButtonView != null)
		{
			rightButtonView.setOnClickListener(this);
		}

		// The order-info views are cast and used without a null check, so the layout must contain
		// all five of them.
		SumpayPaymentOrderInfo orderInfo = ((SumpayPaymentActivity) getActivity()).getOrderInfo();
		UIInfoHorizontal productNameView = (UIInfoHorizontal) getView().findViewById(ViewIds.HOMEPAGE_ORDER_INFO_PRODCUT_NAME_VIEW_ID);
		productNameView.getContentView().setText(orderInfo.getGoods_name());

		UIAmountInfoHorizontal amountView = (UIAmountInfoHorizontal) getView().findViewById(ViewIds.HOMEPAGE_ORDER_INFO_AMOUNT_VIEW_ID);
		amountView.getAmountView().setText(orderInfo.getOrder_amt());

		UIInfoHorizontal merchantNameView = (UIInfoHorizontal) getView().findViewById(ViewIds.HOMEPAGE_ORDER_INFO_MERCHANT_NAME_VIEW_ID);
		merchantNameView.getContentView().setText(orderInfo.getMer_name());

		UIInfoHorizontal orderIdView = (UIInfoHorizontal) getView().findViewById(ViewIds.HOMEPAGE_ORDER_INFO_ORDER_NO_VIEW_ID);
		orderIdView.getContentView().setText(orderInfo.getTrans_order_no());

		UIInfoHorizontal orderTimeView = (UIInfoHorizontal) getView().findViewById(ViewIds.HOMEPAGE_ORDER_INFO_ORDER_TIME_VIEW_ID);
		// The order time is expected as yyyyMMddHHmmss and is shown reformatted as yyyy-MM-dd
		// HH:mm:ss.
		orderTimeView.getContentView().setText(TimeUtil.formatDateString(orderInfo.getTrans_order_time(), "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss"));
	}

	/** 创建纯快捷支付界面 */
	private void createOnlyFastPayView()
	{
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction t = manager.beginTransaction();
		SumpayPaymentOnlyFastPayChildFragment fragment = new SumpayPaymentOnlyFastPayChildFragment();
		Bundle bundle = new Bundle();
		bundle.putString("sdk_bottom_info", sdk_bottom_info);
		fragment.setArguments(bundle);
		t.replace(ViewIds.HOMEPAGE_PAYMENT_CHANNEL_LAYOUT_ID, fragment, "selectFastPayTypeChannel");
		t.addToBackStack("selectFastPayTypeChannel");
		// This commit may run from the search callback after state is saved;
		// commitAllowingStateLoss does not throw in that case, while commit would.
		t.commitAllowingStateLoss();
	}

	/** 创建已绑定过快捷支付的界面 */
	private void createHasBindFastPayView(FastPaySearchVo vo)
	{
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction t = manager.beginTransaction();
		SumpayPaymentChannelHasBindCardsFragment fragment = new SumpayPaymentChannelHasBindCardsFragment();
		Bundle bundle = new Bundle();
		// The whole search reply is handed to the child under the key "fastPaySearchVo".
		bundle.putSerializable("fastPaySearchVo", vo);
		fragment.setArguments(bundle);
		t.replace(ViewIds.HOMEPAGE_PAYMENT_CHANNEL_LAYOUT_ID, fragment, "selectFastPayCardChannel");
		t.addToBackStack("selectFastPayCardChannel");
		// This method is reached only from the asynchronous callback, so it commits allowing state
		// loss, like createOnlyFastPayView.
		t.commitAllowingStateLoss();
	}

	/** 创建快捷支付 + 账户支付界面 */
	private void createFastPayAndAccountView()
	{
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction t = manager.beginTransaction();
		SumpayPaymentFastPayAndAccountChildFragment fragment = new SumpayPaymentFastPayAndAccountChildFragment();
		Bundle bundle = new Bundle();
		bundle.putString("sdk_bottom_info", sdk_bottom_info);
		fragment.setArguments(bundle);
		t.replace(ViewIds.HOMEPAGE_PAYMENT_CHANNEL_LAYOUT_ID, fragment, "fastPayAndAccountChannel");
		t.addToBackStack("fastPayAndAccountChannel");
		// This uses a plain commit, so it throws if it runs after the fragment's state has been
		// saved.
		t.commit();
	}

	/** 显示账户支付界面 */
	private void showAccountView()
	{
		FragmentManager manager = getChildFragmentManager();
		// The combined channel entry is popped inclusively, together with any entries above it,
		// before the account child is added, so the two are not stacked.
		manager.popBackStack("fastPayAndAccountChannel", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction t = manager.beginTransaction();
		SumpayPaymentAccountPaymentChildFragment fragment = new SumpayPaymentAccountPaymentChildFragment();
		Log.LogE("create fragment");
		t.replace(ViewIds.HOMEPAGE_PAYMENT_CHANNEL_LAYOUT_ID, fragment, "accountChannel");
		t.addToBackStack("accountChannel");
		t.commit();
	}

	private void requestFastPaySearch()
	{
		SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();
		DataInitParam param = new DataInitParam();
		param.setService("sumpay.mobile.user.bank.fastpay.search");
		param.setMer_id(activity.getOrderInfo().getMer_id());
		param.setCst_no(activity.getOrderInfo().getCstno());
		// The signature is made from the param's string form after service, merchant id and
		// customer number are set, so it has to be the last field set.
		param.setSign(RSAUtil.sign(param.toString(), "utf-8"));

		// The handler is given this fragment so the reply can reach it; the request runs off the
		// main thread when task.execute() is called.
		SumpayPaymentCommand command = new SumpayPaymentCommand(SumpayPaymentCommandIDs.FAST_PAY_SEARCH_IDENTIFIER, new HomePageHandler(this));
		command.param = param;
		SumpayPaymentPostAsynTask task = new SumpayPaymentPostAsynTask(getActivity(), command);
		task.execute();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == ViewIds.UI_NAVIGATION_BAR_HELP_BUTTON_ID)
		{
			// The help page goes through the inherited fragment manager into the outer view
			// container, not into the channel area, and its "help" entry lets back return here.
			mFragmentTransaction = mFragmentManager.beginTransaction();
			SumpayPaymentHelpFragment fragment = new SumpayPaymentHelpFragment();
			Bundle bundle = new Bundle();
			// The question-and-answer help text is passed to the help fragment as a fixed string
			// under "content".
			bundle.putString("content", "1.什么是快捷支付？\n"
					+ "答：快捷支付是统统付收银台联合各大银行推出的全新的支付方式。只要您有银行卡，就可以在统统付收银台付款。付款时无需登录网上银行，凭手机支付密码和手机校验码即可完成付款。\n\n"
					+ "2.没有网上银行，怎样用储蓄卡付款？\n" + "答：您可使用储蓄卡快捷支付轻松完成付款。\n\n" + "3.我有网上银行，如何在线开通储蓄卡快捷支付？\n" + "答：在统统付收银台填写信息后，根据页面引导完成开通。\n\n"
					+ "4.为什么银行卡已经扣款，但统统付收银台中没有显示？\n" + "答：有可能因为网络原因导致，将在第二个工作日恢复。\n\n" + "5.如何修改预留手机号码？\n" + "答：请携带身份证及银行卡至目标银行柜台进行修改。\n\n"
					+ "6.可以使用他人的储蓄卡开通快捷支付么？\n" + "答：不可以。为了您的支付账号和银行储蓄卡的安全，请使用本人银行卡开通快捷支付。\n\n" + "7.快捷支付限额可以提升么？ \n" + "答：不可以。 \n\n"
					+ "8.为什么要填写个人信息？\n" + "答：为了保障您的资金安全，首次使用快捷支付需要将您的信息与银行核对，核对成功后，下次支付无需再次输入，凭手机支付密码和手机校验码即可完成付款。\n\n"
					+ "9.无法收到手机短信校验码怎么办？\n" + "答：请确认您当前使用的手机号码和信用卡在银行留存的手机号码一致。如果不一致，请致电银行卡背面的客服热线，修改留存的手机号码。");
			fragment.setArguments(bundle);
			mFragmentTransaction.replace(R.id.sumpay_payment_view_container, fragment, "help");
			mFragmentTransaction.addToBackStack("help");
			mFragmentTransaction.commit();
		}
	}

	@Override
	protected void onBackButtonClick()
	{
		// Back does not leave at once; it asks for confirmation, and cancelling leaves the page as
		// it is.
		UIConfirmDialog dialog = new UIConfirmDialog(getActivity(), "交易尚未完成，确定放弃？", null, null);
		dialog.getConfirmButton().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// A fixed result code is set before finishing, so the caller can tell an abandoned
				// payment from other outcomes.
				getActivity().setResult(34953);
				getActivity().finish();
			}
		});
		dialog.show();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.LogE("SumpayPaymentHomepageFragment destroy");
	}

	/**
	 * The handler is static and reaches the fragment only through the reference kept by its base
	 * class.
	 */
	static class HomePageHandler extends SumpayPaymentBaseHandler
	{
		public HomePageHandler(Fragment fragment)
		{
			super(fragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			// The super call comes first, and the inherited isIntercepted flag and command are
			// read after it.
			super.handleMessage(msg);
			if (msg.what == SumpayPaymentCommandIDs.FAST_PAY_SEARCH_IDENTIFIER)
			{
				if (!isIntercepted)
				{
					fastPaySearchCallback(command);
				}

			}
		}

		private void fastPaySearchCallback(SumpayPaymentCommand command)
		{
			// The result is cast before the success check, and on failure nothing is shown, so the
			// channel area stays empty.
			FastPaySearchVo vo = (FastPaySearchVo) command.resData;
			if (command.isSuccess)
			{
				SumpayPaymentHomepageFragment f = (SumpayPaymentHomepageFragment) mFragment.get();
				// A null card list counts as zero: zero cards shows only fast pay, and, for
				// example, two cards show the bound-card view with the reply attached.
				int count = vo.getCards() == null ? 0 : vo.getCards().size();
				if (count == 0)
				{
					f.createOnlyFastPayView();
				} else
				{
					f.createHasBindFastPayView(vo);
				}
			}
		}
	}
}
