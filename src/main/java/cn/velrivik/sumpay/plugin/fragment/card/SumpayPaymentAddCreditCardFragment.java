/*
 * Runs the form for adding a credit card and paying with it for the first time. Once the view
 * exists, getAllViewsAndListener wires every field, and each edit updates one slot of the flags
 * array. The confirm button is enabled only while all eight slots are 1. The check button
 * validates the form and posts a signed bind request. The nested handler stores the returned
 * token, locks the card fields and sets the last flag. Confirm then either opens the set-password
 * screen or posts a signed first-payment request, and the handler shows a result screen or an
 * error dialog.
 */
package cn.velrivik.sumpay.plugin.fragment.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.config.SumpayPaymentCommandIDs;
import cn.velrivik.sumpay.plugin.data.param.FastPayAndMobilePwdParam;
import cn.velrivik.sumpay.plugin.data.param.FastPayBindParam;
import cn.velrivik.sumpay.plugin.data.param.FirstFastPayParam;
import cn.velrivik.sumpay.plugin.data.vo.BankInfoVo;
import cn.velrivik.sumpay.plugin.data.vo.FastPayBindVo;
import cn.velrivik.sumpay.plugin.data.vo.FastPayResultVo;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.result.SumpayPaymentResultFailFragment;
import cn.velrivik.sumpay.plugin.fragment.result.SumpayPaymentResultSuccessFragment;
import cn.velrivik.sumpay.plugin.fragment.setpasswd.SumpayPaymentSetPasswdFragment;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentBaseHandler;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentCommand;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentPostAsynTask;
import cn.velrivik.sumpay.plugin.util.DialogHelper;
import cn.velrivik.sumpay.plugin.util.GetRandomEncryptKey;
import cn.velrivik.sumpay.plugin.util.Log;
import cn.velrivik.sumpay.plugin.util.RSAUtil;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.card.SumpayPaymentAddCreditCardView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.button.UISmsCheckButton;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;

import java.io.Serializable;

/**
 * Serves as the text watcher for the plain edit fields, the click listener for both buttons and
 * the length listener for the cipher fields, so one instance reacts to every input on the form.
 */
public class SumpayPaymentAddCreditCardFragment extends SumpayPaymentBaseFragment
		implements TextWatcher, View.OnClickListener, SumpayPasswdEdit.OnTextLengthChanged {

	private SumpayPasswdEdit cardNoEdit;
	private EditText userNameEdit;
	private SumpayPasswdEdit idNoEdit;
	private SumpayPasswdEdit cvnEdit;
	private SumpayPasswdEdit validEdit;
	private EditText smdCodeEdit;
	private EditText mobileEdit;
	private UISmsCheckButton smsCheckButton;
	private UIOrangeButton confirmButton;

	/**
	 * Taken from the fragment arguments; view setup and every request read the bank id, card type,
	 * name and limits from it.
	 */
	private BankInfoVo bankInfo;

	/**
	 * Slot meanings: 0 card number, 1 holder name, 2 identity number, 3 validity date, 4 CVN2, 5
	 * mobile number, 6 SMS code, 7 SMS sent after a successful bind.
	 */
	private int[] flags = new int[8]; // 输入框显示状态：0表示数据无效或未输入，1表示数据有效

	/**
	 * Generated once per view setup, handed to every cipher field and sent as card_encryptKey in
	 * each request built here.
	 */
	private String encryptKey;
	/**
	 * Filled by the handler when a bind succeeds, then copied into the first-payment and
	 * set-password parameters; until then it is null.
	 */
	private String token;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
	 * android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Assumes the caller set arguments, and expects a BankInfoVo under "bankInfo" because
		// later steps dereference bankInfo without a null check.
		Serializable obj = getArguments().getSerializable("bankInfo");
		if (obj != null) {
			bankInfo = (BankInfoVo) obj;
		}

		View addCreditCardView = createCardView();

		return addCreditCardView;
	}

	/** 卡信息表单；储蓄卡的表单没有有效期与CVN2 */
	protected View createCardView() {
		// Returns the form view, which onCreateView hands back as the fragment's root.
		return new SumpayPaymentAddCreditCardView(getActivity());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@SuppressLint("NewApi")
	@Override
	protected void getAllViewsAndListener() {
		super.getAllViewsAndListener();

		ImageView bankIcon = (ImageView) getView().findViewById(
				R.id.icon_bank_icon);
		Drawable drawable = Util.getDrawableFromAssets(getActivity(),
				bankInfo.getBank_id() + ".png");
		if (drawable == null) {
			drawable = Util.getDrawableFromAssets(getActivity(),
					"sp_default_bank_icon.png");
		}
		bankIcon.setImageDrawable(drawable);

		TextView bankName = (TextView) getView().findViewById(
				R.id.txt_bank_name);
		bankName.setText(bankInfo.getBank_name());

		ImageView cardIcon = (ImageView) getView().findViewById(
				R.id.icon_card_icon);
		cardIcon.setImageDrawable(Util.getDrawableFromAssets(getActivity(),
				"sp_credit_card_icon.png"));

		confirmButton = (UIOrangeButton) getView().findViewById(
				R.id.btn_confirm);
		confirmButton.setOnClickListener(this);

		// The key is made before the cipher fields are set up, so every setCipherKey call below
		// receives the same 32-character value.
		encryptKey = GetRandomEncryptKey.generateString(32);

		cardNoEdit = (SumpayPasswdEdit) getView().findViewById(
				R.id.et_bank_card_no);
		cardNoEdit.setCipherKey(encryptKey);
		cardNoEdit.setOnTextLengthChanged(this);
		cardNoEdit.setTextColor(Color.RED);
		cardNoEdit.needScrollView(true);
		cardNoEdit.setScrollView(getView());
		cardNoEdit.initPassGuardKeyBoard();

		userNameEdit = (EditText) getView().findViewById(R.id.et_user_name);
		userNameEdit.setLongClickable(false);
		userNameEdit.setTextColor(Color.RED);
		// setCustomSelectionActionModeCallback exists only from API level 11. Returning false from
		// onCreateActionMode stops the text-selection action mode, and together with
		// setLongClickable(false) this keeps the copy and paste menu off the field.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			userNameEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode,
						MenuItem item) {
					return false;
				}
			});
		}
		userNameEdit.addTextChangedListener(this);

		idNoEdit = (SumpayPasswdEdit) getView().findViewById(
				R.id.et_identity_card_no);
		idNoEdit.setOnTextLengthChanged(this);
		idNoEdit.setCipherKey(encryptKey);
		idNoEdit.needScrollView(true);
		idNoEdit.setScrollView(getView());
		idNoEdit.setTextColor(Color.RED);
		idNoEdit.initPassGuardKeyBoard();

		validEdit = (SumpayPasswdEdit) getView().findViewById(
				R.id.et_valid_date);
		cvnEdit = (SumpayPasswdEdit) getView().findViewById(R.id.et_cvn2);
		// With no validity-date field in the inflated form, slots 3 and 4 are preset to 1 so that
		// checkInfos can still pass. The else branch assumes the CVN2 field is present whenever
		// the validity field is.
		if (validEdit == null) {
			flags[3] = 1;
			flags[4] = 1;
		} else {
		validEdit.setOnTextLengthChanged(this);
		validEdit.setCipherKey(encryptKey);
		validEdit.needScrollView(true);
		validEdit.setScrollView(getView());
		validEdit.setTextColor(Color.RED);
		validEdit.setHintTextColor(Color.BLACK);
		validEdit.initPassGuardKeyBoard();

		cvnEdit.setOnTextLengthChanged(this);
		cvnEdit.setCipherKey(encryptKey);
		cvnEdit.needScrollView(true);
		cvnEdit.setScrollView(getView());
		cvnEdit.setTextColor(Color.RED);
		cvnEdit.setHintTextColor(Color.BLACK);
		cvnEdit.initPassGuardKeyBoard();
		}

		mobileEdit = (EditText) getView().findViewById(R.id.et_mobile_no);
		mobileEdit.setTextColor(Color.RED);
		mobileEdit.setHintTextColor(Color.BLACK);
		mobileEdit.setLongClickable(false);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			mobileEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode,
						MenuItem item) {
					return false;
				}
			});
		}
		mobileEdit.addTextChangedListener(this);

		smdCodeEdit = (EditText) getView().findViewById(R.id.et_smd_code);
		smdCodeEdit.setLongClickable(false);
		smdCodeEdit.setTextColor(Color.RED);
		smdCodeEdit.setHintTextColor(Color.BLACK);
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			smdCodeEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode,
						MenuItem item) {
					return false;
				}
			});
		}
		smdCodeEdit.addTextChangedListener(this);

		smsCheckButton = (UISmsCheckButton) getView().findViewById(
				R.id.btn_check);
		smsCheckButton.setOnClickListener(this);

		TextView quotaTipTxt = (TextView) getView().findViewById(R.id.text_tip2);
		// Builds the limits tip from three bank values; for example, limits 5000, 20000 and 50000
		// give "单笔限额5000元，每日限额20000元，每月限额50000元。".
		quotaTipTxt.setText("单笔限额" + bankInfo.getSingle_limit() + "元，" + "每日限额"
				+ bankInfo.getDay_limit() + "元，" + "每月限额"
				+ bankInfo.getMonth_limit() + "元。");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm) {
			SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();
			// Only merchant type "1" with mPay_passSet "0" goes through the set-password screen;
			// every other combination pays directly through requestFirstFastPay.
			if ("1".equals(activity.getOrderInfo().getMerchant_type())) {
				if ("0".equals(activity.getOrderInfo().getmPay_passSet())) {

					FastPayAndMobilePwdParam param_setPwd = new FastPayAndMobilePwdParam();

					param_setPwd
							.setService("sumpay.mobile.trade.order.direct.frist_fastpay_set_pwd");
					param_setPwd.setMer_id(activity.getOrderInfo().getMer_id());
					param_setPwd
							.setRec_cstno(activity.getOrderInfo().getRec_cstno());
					param_setPwd.setCst_no(activity.getOrderInfo().getCstno());
					param_setPwd.setBank_type(bankInfo.getBank_id());
					param_setPwd.setCard_type(bankInfo.getCard_type());
					param_setPwd.setChannel("03");
					param_setPwd.setMobile(mobileEdit.getText().toString());
					param_setPwd.setCre_type("1");
					param_setPwd.setCre_no(idNoEdit.getOutput1());
					param_setPwd.setCard_holder_name(userNameEdit.getText()
							.toString());
					param_setPwd.setCard_no(cardNoEdit.getOutput1());
					// The CVN2 and validity values are sent as null when the form lacks those
					// fields.
					param_setPwd.setCard_uno(cvnEdit == null ? null : cvnEdit.getOutput1());
					param_setPwd.setCard_myno(validEdit == null ? null : validEdit.getOutput1());
					param_setPwd.setCard_encryptKey(encryptKey);
					param_setPwd.setSerial_no(activity.getOrderInfo()
							.getTrans_serial_no());
					param_setPwd.setVerify_code(smdCodeEdit.getText()
							.toString());
					param_setPwd.setToken(token);
					param_setPwd.setRemark(activity.getOrderInfo().getRemark());
					

					// No signature is added here; the parameter object travels in the bundle, and
					// the set-password fragment is shown in the shared container with a back-stack
					// entry.
					mFragmentTransaction = mFragmentManager.beginTransaction();
					SumpayPaymentSetPasswdFragment setPasswdFragment = new SumpayPaymentSetPasswdFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean("isFirst", true);
					bundle.putSerializable("FastPayAndMobilePwdParam",
							param_setPwd);
					setPasswdFragment.setArguments(bundle);
					mFragmentTransaction.replace(
							R.id.sumpay_payment_view_container,
							setPasswdFragment, "setPasswd");
					mFragmentTransaction.addToBackStack("setPasswd");
					mFragmentTransaction.commit();

					// Clearing the code and slots 6 and 7 disables confirm, so returning from the
					// set-password screen requires a fresh SMS bind before paying again.
					smdCodeEdit.setText("");
					flags[6] = 0;
					flags[7] = 0;
				} else {
					requestFirstFastPay();
				}
			} else {
				requestFirstFastPay();
			}
		} else if (v.getId() == R.id.btn_check) {
			requestFastPayBind();
		}
	}

	/**
	 * 快捷鉴权绑卡获取校验码
	 * 
	 */
	private void requestFastPayBind() {

		
		// Checks run in a fixed order, and only the first failure shows a dialog, so nothing is
		// sent until every field passes. The card number needs at least 14 characters, the name at
		// least two characters that are all Chinese, and the identity number 15 or 18.
		if (cardNoEdit.getOutput3() == 0) {
			DialogHelper.showInfoDialog(getActivity(), "请输入银行卡卡号！", null);
		} else if (cardNoEdit.getOutput3() < 14) {
			DialogHelper.showInfoDialog(getActivity(), "请输入正确的银行卡卡号！", null);
		} else if (userNameEdit.getText().length() == 0) {
			DialogHelper.showInfoDialog(getActivity(), "请输入姓名！", null);
		} else if (userNameEdit.getText().length() < 2
				|| !Util.validateIsAllChinessString(userNameEdit.getText()
						.toString())) {
			DialogHelper.showInfoDialog(getActivity(), "请输入正确的姓名！", null);
		} else if (idNoEdit.getOutput3() == 0) {
			DialogHelper.showInfoDialog(getActivity(), "请输入身份证号码！", null);
		} else if (15 != idNoEdit.getOutput3() && 18 != idNoEdit.getOutput3()) {
			DialogHelper.showInfoDialog(getActivity(), "请输入正确的身份证号码！", null);
		} else if (validEdit != null && validEdit.getOutput3() == 0) {
			DialogHelper.showInfoDialog(getActivity(), "请输入信用卡有效期！", null);
		} else if (validEdit != null && 4 != validEdit.getOutput3()) {
			DialogHelper.showInfoDialog(getActivity(), "请输入正确的有效期！", null);
		} else if (cvnEdit != null && cvnEdit.getOutput3() == 0) {
			DialogHelper.showInfoDialog(getActivity(), "请输入CVN2！", null);
		} else if (cvnEdit != null && 3 != cvnEdit.getOutput3()) {
			DialogHelper.showInfoDialog(getActivity(), "请输入正确的CVN2！", null);
		} else if (mobileEdit.getText().length() == 0) {
			DialogHelper.showInfoDialog(getActivity(), "请输入手机号码！", null);
		} else if (11 != mobileEdit.getText().length()) {
			DialogHelper.showInfoDialog(getActivity(), "请输入正确的手机号码！", null);
		} else {

			SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();

			FastPayBindParam param = new FastPayBindParam();
			// Unlike the first-payment request, this request also carries the order number, time,
			// amount, currency and goods details from the activity's order info.
			param.setService("sumpay.mobile.user.bank.fastpay.band");

			param.setMer_id(activity.getOrderInfo().getMer_id());
			param.setRec_cstno(activity.getOrderInfo().getRec_cstno());
			param.setCst_no(activity.getOrderInfo().getCstno());
			param.setBank_type(bankInfo.getBank_id());
			param.setCard_type(bankInfo.getCard_type());
			param.setChannel("03");
			param.setMobile(mobileEdit.getText().toString());
			param.setCre_type("1");
			param.setCre_no(idNoEdit.getOutput1());
			param.setCard_holder_name(userNameEdit.getText().toString());
			param.setCard_no(cardNoEdit.getOutput1());
			param.setCard_uno(cvnEdit == null ? null : cvnEdit.getOutput1());
			param.setCard_myno(validEdit == null ? null : validEdit.getOutput1());
			param.setCard_encryptKey(encryptKey);
			param.setOrder_no(activity.getOrderInfo().getTrans_order_no());
			param.setSerial_no(activity.getOrderInfo().getTrans_serial_no());
			param.setOrder_time(activity.getOrderInfo().getTrans_order_time());
			param.setCur_type("CNY");
			param.setOrder_amt(activity.getOrderInfo().getOrder_amt());
			param.setNotify_url(activity.getOrderInfo().getNotify_url());
			param.setGoods_name(activity.getOrderInfo().getGoods_name());
			param.setGoods_num(activity.getOrderInfo().getGoods_num());
			param.setGoods_type(activity.getOrderInfo().getGoods_type());
			param.setLogistics(activity.getOrderInfo().getLogistics());
			param.setAddress(activity.getOrderInfo().getAddress());
			param.setRemark(activity.getOrderInfo().getRemark());

			// 生成签名
			String plainStr = param.toString();
			String sig = RSAUtil.sign(plainStr, "utf-8");
			param.setSign(sig);

			// 开启异步任务，绑定银行卡
			SumpayPaymentCommand command = new SumpayPaymentCommand(
					SumpayPaymentCommandIDs.FAST_PAY_BIND_IDENTIFIER,
					new AddCreditCardHandler(this));
			// The handler reports the reply under FAST_PAY_BIND_IDENTIFIER, which selects the bind
			// branch in handleMessage.
			command.param = param;
			new SumpayPaymentPostAsynTask(getActivity(), command).execute();
		}
	}

	/**
	 * 首次快捷支付
	 */
	private void requestFirstFastPay() {

		// The first payment sends no length checks of its own; it relies on checkInfos having
		// enabled confirm only when every slot is 1.
		SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();

		FirstFastPayParam param = new FirstFastPayParam();

		param.setService("sumpay.mobile.trade.order.direct.frist_fastpay");
		param.setMer_id(activity.getOrderInfo().getMer_id());
		param.setRec_cstno(activity.getOrderInfo().getRec_cstno());
		param.setCst_no(activity.getOrderInfo().getCstno());
		param.setBank_type(bankInfo.getBank_id());
		param.setCard_type(bankInfo.getCard_type());
		param.setChannel("03");
		param.setMobile(mobileEdit.getText().toString());
		param.setCre_type("1");
		param.setCre_no(idNoEdit.getOutput1());
		param.setCard_holder_name(userNameEdit.getText().toString());
		param.setCard_no(cardNoEdit.getOutput1());
		param.setCard_uno(cvnEdit == null ? null : cvnEdit.getOutput1());
		param.setCard_myno(validEdit == null ? null : validEdit.getOutput1());
		param.setCard_encryptKey(encryptKey);
		param.setSerial_no(activity.getOrderInfo().getTrans_serial_no());
		param.setVerify_code(smdCodeEdit.getText().toString());
		param.setToken(token);
		param.setRemark(activity.getOrderInfo().getRemark());

		// 生成签名
		String plainStr = param.toString();
		String sig = RSAUtil.sign(plainStr, "utf-8");
		param.setSign(sig);

		SumpayPaymentCommand command = new SumpayPaymentCommand(
				SumpayPaymentCommandIDs.FIRST_FAST_PAY_IDENTIFIER,
				new AddCreditCardHandler(this));
		command.param = param;
		// isNeedsIntercept is cleared for this command only; the bind command keeps its default
		// value.
		command.isNeedsIntercept = false;
		new SumpayPaymentPostAsynTask(getActivity(), command).execute();
	}

	/**
	 * Locks the card, name, identity and mobile fields, plus the validity and CVN2 fields when
	 * present. The SMS code field is left alone so the user can still type the code.
	 */
	private void setInputEnabled(boolean enabled) {

		cardNoEdit.setEnabled(enabled);
		userNameEdit.setEnabled(enabled);
		idNoEdit.setEnabled(enabled);
		mobileEdit.setEnabled(enabled);

		cardNoEdit.setClickable(enabled);
		userNameEdit.setClickable(enabled);
		idNoEdit.setClickable(enabled);
		mobileEdit.setClickable(enabled);
		if (validEdit != null) {
			validEdit.setEnabled(enabled);
			cvnEdit.setEnabled(enabled);
			validEdit.setClickable(enabled);
			cvnEdit.setClickable(enabled);
		}

	}

	@Override
	public void onTextLengthChanged(int editId, int length) {
		// Sets one slot per cipher field from its length; for example, a 13-character card number
		// sets slot 0 to 0, and 16 characters sets it to 1.
		if (editId == R.id.et_bank_card_no) {
			if(length >= 14) {
				flags[0] = 1;
			} else {
				flags[0] = 0;
			}
		} else if (editId == R.id.et_identity_card_no) {
			// Identity numbers are valid only at exactly 15 or 18 characters; a length of 17 sets
			// slot 2 to 0.
			if (15 == length || 18 == length) {
				flags[2] = 1;
			} else {
				flags[2] = 0;
			}
		} else if (editId == R.id.et_valid_date) {
			if (4 == length) {
				flags[3] = 1;
			} else {
				flags[3] = 0;
			}
		} else if (editId == R.id.et_cvn2) {
			if (3 == length) {
				flags[4] = 1;
			} else {
				flags[4] = 0;
			}
		}

		// Both checks run after every length change, so the confirm button follows the current
		// state of all fields.
		checkSMSInfo();

		checkInfos();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The name, mobile and SMS code fields share this one watcher, so all three slots are
		// recomputed on any change, whichever field fired it.
		String userName = userNameEdit.getText().toString();
		// A one-character name clears slot 1 and two characters set it, but requestFastPayBind
		// also requires that the name be all Chinese.
		if (userName != null && userName.length() > 1) {
			flags[1] = 1;
		} else {
			flags[1] = 0;
		}

		String mobileNo = mobileEdit.getText().toString();
		if (mobileNo != null && 11 == mobileNo.length()) {
			flags[5] = 1;
		} else {
			flags[5] = 0;
		}

		String smsCode = smdCodeEdit.getText().toString();
		// The SMS code counts as complete only at exactly 6 characters.
		if (smsCode != null && 6 == smsCode.length()) {
			flags[6] = 1;
		} else {
			flags[6] = 0;
		}

		checkSMSInfo();

		checkInfos();
	}

	/**
	 * Scans slots 0 to 5, the ones that need to be filled before an SMS is requested, stops at the
	 * first 0, and only logs the outcome; no state is changed.
	 */
	private void checkSMSInfo() {
		boolean flag = true;
		for (int i = 0; i < 6; i++) {
			if (flags[i] == 0) {
				Log.LogI("");
				flag = false;
				break;
			}
		}
		Log.LogI("flag is : " + flag);
	}

	/**
	 * Enables confirm only when all eight slots are 1; for example, a fully filled form stays
	 * disabled until a bind succeeds and sets slot 7.
	 */
	private void checkInfos() {
		boolean flag = true;
		for (int i = 0; i < flags.length; i++) {
			if (flags[i] == 0) {
				Log.LogI("i is : " + i);
				flag = false;
				break;
			}
		}
		confirmButton.setEnabled(flag);
	}

	@Override
	public void onPause() {
		super.onPause();
		Context context = getActivity();
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// isActive() with no view tells whether any view is active in the input method, and in
		// that case the keyboard is hidden before the fragment leaves the screen.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
	}

	/**
	 * Static so that it holds the fragment only through the mFragment reference from its base
	 * class; command and isIntercepted also come from that base.
	 */
	static class AddCreditCardHandler extends SumpayPaymentBaseHandler {
		public AddCreditCardHandler(Fragment fragment) {
			super(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == SumpayPaymentCommandIDs.FAST_PAY_BIND_IDENTIFIER) {
				// 快捷支付绑定成功之后，获得了短信验证码
				if (!isIntercepted) {
					SumpayPaymentAddCreditCardFragment fragmentActivity = (SumpayPaymentAddCreditCardFragment) mFragment
							.get();
					DialogHelper
							.showInfoDialog(fragmentActivity.getActivity(),
									"短信验证码发送成功！", null);

					// Setting slot 7 lets confirm become enabled once the 6-character code is
					// typed, and the check button is disabled so no second bind can be sent from
					// this state.
					fragmentActivity.flags[7] = 1;
					fragmentActivity.smsCheckButton.setEnabled(false);

					FastPayBindVo vo = (FastPayBindVo) command.resData;
					// The token is read here and sent later with the payment or the set-password
					// parameters.
					fragmentActivity.token = vo.getToken();

					fragmentActivity.setInputEnabled(false);

					fragmentActivity.smdCodeEdit.requestFocus();
				}
			} else if (msg.what == SumpayPaymentCommandIDs.FIRST_FAST_PAY_IDENTIFIER) {
				// 首次快捷支付返回之后的操作
				if (!isIntercepted) {
					// On success, status "1" shows the success screen and any other status shows
					// the fail screen, both under the "result" tag.
					if (command.isSuccess) {

						SumpayPaymentAddCreditCardFragment fragmentActivity = (SumpayPaymentAddCreditCardFragment) mFragment
								.get();

						FastPayResultVo vo = (FastPayResultVo) command.resData;

						fragmentActivity.mFragmentTransaction = fragmentActivity.mFragmentManager
								.beginTransaction();

						if ("1".equals(vo.getStatus())) {
							SumpayPaymentResultSuccessFragment resultFragment = new SumpayPaymentResultSuccessFragment();
							fragmentActivity.mFragmentTransaction
									.replace(R.id.sumpay_payment_view_container,
											resultFragment, "result");
						} else {
							SumpayPaymentResultFailFragment resultFragment = new SumpayPaymentResultFailFragment();
							fragmentActivity.mFragmentTransaction
									.replace(R.id.sumpay_payment_view_container,
											resultFragment, "result");
						}

						fragmentActivity.mFragmentTransaction
								.addToBackStack("result");
						// commitAllowingStateLoss is used because the reply can arrive after the
						// activity has saved its state, where a plain commit would throw an
						// IllegalStateException.
						fragmentActivity.mFragmentTransaction.commitAllowingStateLoss();
					} else if ("100003".equals(command.stateCode)) {
						// The first three listed state codes each show an error dialog that exits,
						// with its own result code.
						DialogHelper.showErrorDialogAndExit(
								mFragment.get().getActivity(), "商户签名验签失败",
								34962);
					} else if ("100009".equals(command.stateCode)) {
						DialogHelper.showErrorDialogAndExit(
								mFragment.get().getActivity(), "商户未授权",
								34961);
					} else if ("-000002".equals(command.stateCode)) {
						DialogHelper.showErrorDialogAndExit(
								mFragment.get().getActivity(), "系统错误！",
								34963);
					} else if ("999976".equals(command.stateCode)) {
						// The dialog's button dismisses the shared static dialog, clears it, sets
						// result 39320 on the activity and finishes it.
						DialogHelper
								.showInfoDialog(
										mFragment.get().getActivity(),
										"服务器连接失败，请及时核对账户信息及交易信息",
										new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												DialogHelper.dialog.dismiss();
												DialogHelper.dialog = null;
												SumpayPaymentAddCreditCardFragment fragmentActivity = (SumpayPaymentAddCreditCardFragment) mFragment
														.get();
												fragmentActivity
														.getActivity()
														.setResult(39320);
												fragmentActivity.getActivity()
														.finish();
											}

										});
					} else if ("-000001".equals(command.stateCode)) {
						// Offers a retry that reuses the same command, so it resends the same
						// signed parameters.
						DialogHelper.showErrorDialogAndRetry(mFragment.get()
								.getActivity(), "不能连接到网络，是否重试？", command,
								false);
					} else if ("200264".equals(command.stateCode)) {
						// Code "200264" and every unlisted code both show the server's stateMsg in
						// a plain dialog, leaving the form as it is.
						DialogHelper.showInfoDialog(mFragment.get()
								.getActivity(), command.stateMsg, null);
					} else {
						DialogHelper.showInfoDialog(mFragment.get()
								.getActivity(), command.stateMsg, null);
					}
				}
			}
		}
	}
}
