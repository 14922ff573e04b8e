/*
 * Confirms a quick payment on an already bound card using an SMS code and a six-character payment
 * password. It shows the card and order amount, asks the server for an SMS code (a request that
 * also returns a token), and then posts the payment with the code, the password ciphertext, the
 * random key and that token. Both requests run through SumpayPaymentPostAsynTask and report to the
 * static PaymentCheckHandler. That handler reaches the fragment through mFragment.get() and either
 * opens a result screen or shows dialogs chosen by state code. The pay button is enabled only when
 * all three entries in flags are 1, so the SMS request must succeed before a payment can be sent.
 */
package cn.velrivik.sumpay.plugin.fragment.check;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.ActionMode.Callback;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.config.SumpayPaymentCommandIDs;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.data.param.FastPayBindParam;
import cn.velrivik.sumpay.plugin.data.param.FastPayByPasswdParam;
import cn.velrivik.sumpay.plugin.data.vo.FastPayBindVo;
import cn.velrivik.sumpay.plugin.data.vo.FastPayCardInfoVo;
import cn.velrivik.sumpay.plugin.data.vo.FastPayResultVo;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.forget.SumpayPaymentForgetCheckFragment;
import cn.velrivik.sumpay.plugin.fragment.result.SumpayPaymentResultFailFragment;
import cn.velrivik.sumpay.plugin.fragment.result.SumpayPaymentResultSuccessFragment;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentBaseHandler;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentCommand;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentPostAsynTask;
import cn.velrivik.sumpay.plugin.util.DialogHelper;
import cn.velrivik.sumpay.plugin.util.GetRandomEncryptKey;
import cn.velrivik.sumpay.plugin.util.Log;
import cn.velrivik.sumpay.plugin.util.RSAUtil;
import cn.velrivik.sumpay.plugin.view.check.SumpayPaymentCheckView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.button.UISmsCheckButton;
import cn.velrivik.sumpay.plugin.widget.dialog.UIConfirmDialog;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit.OnTextLengthChanged;

public class SumpayPaymentCheckFragment extends SumpayPaymentBaseFragment
		implements OnClickListener, TextWatcher, OnTextLengthChanged {

	private EditText codeEdit; //短信验证码
	private SumpayPasswdEdit passwdEdit; //支付密码
	private UIOrangeButton paymentButton; //立即付款按钮
	private UISmsCheckButton smsCheckButton; //发送短信验证码button
	private TextView tipsView; //提示信息文本框
	private TextView forgetPwdButton; //忘记密码按钮

	/**
	 * Card info read from the arguments; it supplies the tail number, bank and type for the tips
	 * text, and the bank id, card type and auth code sent in both requests.
	 */
	private FastPayCardInfoVo vo;
	/**
	 * Set only by the SMS handler from the bind response, sent with the payment request, and
	 * nulled in onDestroy.
	 */
	private String token;
	/**
	 * Random 32-character key shared by the password widget and the payment request; both use the
	 * same value for the fragment's lifetime.
	 */
	private String encryptKey;

	/**
	 * Each entry is 0 or 1 and checkInfos enables payment only when none is 0. Example: code and
	 * password both have 6 characters but no SMS has been sent yet, giving {1,1,0}, so the button
	 * stays disabled.
	 */
	private int[] flags = new int[3]; //0：代表验证码，1：代表 密码，2：代表短信验证码已发送

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built in code rather than inflated; its children are found by ViewIds in
		// onActivityCreated.
		SumpayPaymentCheckView view = new SumpayPaymentCheckView(getActivity());
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		//传入的快捷支付银行卡信息，包括authCode
		Bundle bundle = getArguments();
		// Arguments must be present with this key, otherwise vo is null and the tips text throws
		// on vo.getCard_no().
		vo = (FastPayCardInfoVo) bundle.getSerializable("fastPayCardInfoVo");
		//获得父界面对象
		SumpayPaymentActivity mActivity = (SumpayPaymentActivity) getActivity();

		//初始化提示View
		tipsView = (TextView) getView().findViewById(ViewIds.PAYMENT_CHECK_TIPS_TEXT_VIEW_ID);
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("使用尾号");
		sBuilder.append(vo.getCard_no());
		sBuilder.append("的");
		sBuilder.append(vo.getBank_name());
		// Only card_type "0" is labelled as a debit card; any other value, including null, is
		// labelled as a credit card.
		sBuilder.append("0".equals(vo.getCard_type())
				? "储蓄卡"
				: "信用卡");
		// The amount is wrapped in a font tag so Html.fromHtml renders it in orange.
		sBuilder.append("，支付<font color='#ff6600'>");
		sBuilder.append(mActivity.getOrderInfo().getOrder_amt());
		sBuilder.append("</font>元");
		tipsView.setText(Html.fromHtml(sBuilder.toString()));

		//初始化校验码EditText
		codeEdit = (EditText) getView().findViewById(ViewIds.PAYMENT_CHECK_CODE_EDIT_TEXT_ID);
		codeEdit.setTextColor(Color.RED);
		codeEdit.setHintTextColor(Color.BLACK);
		codeEdit.setLongClickable(false);
		//关闭长按编辑框弹出剪切拷贝菜单
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			// Returning false from onCreateActionMode keeps the selection action mode from
			// starting, so no cut/copy/paste menu appears on API 11 and above.
			codeEdit.setCustomSelectionActionModeCallback(new Callback() {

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

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}
			});
		}
		// afterTextChanged below recomputes flags[0] on every edit of the code field.
		codeEdit.addTextChangedListener(this);

		//初始化短信验证码按钮
		smsCheckButton = (UISmsCheckButton) getView().findViewById(ViewIds.PAYMENT_CHECK_SMS_GET_BUTTON_ID);
		smsCheckButton.setOnClickListener(this);

		//初始化passwdEdit，支付密码
		passwdEdit = (SumpayPasswdEdit) getView().findViewById(ViewIds.PAYMENT_CHECK_PASSWORD_EDIT_TEXT_ID);
		// Password length changes arrive in onTextLengthChanged, which sets flags[1].
		passwdEdit.setOnTextLengthChanged(this);
		passwdEdit.setTextColor(Color.RED);
		passwdEdit.setHintTextColor(Color.BLACK);

		//生成密码加密用的随机密钥
		encryptKey = GetRandomEncryptKey.generateString(32);
		//设置加密密钥并初始化安全键盘
		passwdEdit.setCipherKey(encryptKey);
		// The keyboard is started after the cipher key is set; both request methods stop it before
		// sending.
		passwdEdit.initPassGuardKeyBoard();

		//初始化忘记密码按钮
		forgetPwdButton = (TextView) getView().findViewById(ViewIds.PAYMENT_CHECK_FORGET_PASSWORD_BUTTON_ID);
		forgetPwdButton.setOnClickListener(this);

		//初始化立即付款按钮button
		paymentButton = (UIOrangeButton) getView().findViewById(ViewIds.PAYMENT_CHECK_PAYMENT_BUTTON_ID);
		paymentButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dispatch is by view id, so these listeners must stay attached to views that carry these
		// exact ids.
		if (view.getId() == ViewIds.PAYMENT_CHECK_FORGET_PASSWORD_BUTTON_ID) { //忘记密码
			forgetPasswd();
		} else if (view.getId() == ViewIds.PAYMENT_CHECK_PAYMENT_BUTTON_ID) { //立即付款按钮
			requestFastPayByPasswd();
		} else if (view.getId() == ViewIds.PAYMENT_CHECK_SMS_GET_BUTTON_ID) { //获取验证码按钮，短信验证码
			requestFastPaySMSCode();
		}
	}

	/**
	 * 忘记密码
	 */
	private void forgetPasswd() {
		//清空验证码，清空支付密码
		codeEdit.setText("");
		// Clearing the code field fires afterTextChanged, which resets flags[0] and runs
		// checkInfos.
		passwdEdit.clear();

		// All flags are reset, including SMS-sent, so a new SMS code is needed before paying
		// again; checkInfos is not called here.
		flags[0] = 0;
		flags[1] = 0;
		flags[2] = 0;

		// Replaces the shared container with the forget-password screen and adds the change to the
		// back stack as "forgetCheck", so Back returns to this screen.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		//忘记密码界面
		SumpayPaymentForgetCheckFragment mForgetCheckFragment = new SumpayPaymentForgetCheckFragment();
		mFragmentTransaction.replace(
				R.id.sumpay_payment_view_container, mForgetCheckFragment, "forgetCheck");
		mFragmentTransaction.addToBackStack("forgetCheck");
		mFragmentTransaction.commit();
	}

	/**
	 * 快捷支付发送短信验证码
	 */
	private void requestFastPaySMSCode() {
		//获得父界面对象
		SumpayPaymentActivity mActivity = (SumpayPaymentActivity) getActivity();

		// The bind request combines order fields from the activity with the card's bank id, card
		// type and auth code, and fixes channel "03" and currency "CNY".
		FastPayBindParam param = new FastPayBindParam();
		param.setService("sumpay.mobile.user.bank.fastpay.band");
		param.setMer_id(mActivity.getOrderInfo().getMer_id());
		param.setRec_cstno(mActivity.getOrderInfo().getRec_cstno());
		param.setCst_no(mActivity.getOrderInfo().getCstno());
		param.setBank_type(vo.getBank_id());
		param.setCard_type(vo.getCard_type());
		param.setChannel("03");
		param.setAuth_code(vo.getAuth_code());

		param.setOrder_no(mActivity.getOrderInfo().getTrans_order_no());
		param.setSerial_no(mActivity.getOrderInfo().getTrans_serial_no());
		param.setOrder_time(mActivity.getOrderInfo().getTrans_order_time());
		param.setCur_type("CNY");
		param.setOrder_amt(mActivity.getOrderInfo().getOrder_amt());
		param.setNotify_url(mActivity.getOrderInfo().getNotify_url());
		param.setGoods_name(mActivity.getOrderInfo().getGoods_name());
		param.setGoods_num(mActivity.getOrderInfo().getGoods_num());
		param.setGoods_type(mActivity.getOrderInfo().getGoods_type());
		param.setLogistics(mActivity.getOrderInfo().getLogistics());
		param.setAddress(mActivity.getOrderInfo().getAddress());
		param.setRemark(mActivity.getOrderInfo().getRemark());
		// The signature covers param.toString(), so it must be computed after every field is set;
		// a field set later would not be signed.
		param.setSign(RSAUtil.sign(param.toString(), "utf-8"));

		//停止安全键盘
		passwdEdit.StopPassGuardKeyBoard();

		// FAST_PAY_BIND_IDENTIFIER routes the response to the SMS branch of handleMessage;
		// isNeedsIntercept keeps its default here.
		SumpayPaymentCommand command = new SumpayPaymentCommand(
				SumpayPaymentCommandIDs.FAST_PAY_BIND_IDENTIFIER,
				new PaymentCheckHandler(this));
		command.param = param;
		// The call runs asynchronously, and its result is handled later in PaymentCheckHandler.
		new SumpayPaymentPostAsynTask(getActivity(), command).execute();
	}

	/**
	 * 快捷支付密码支付
	 */
	private void requestFastPayByPasswd() {
		//获得父界面对象
		SumpayPaymentActivity mActivity = (SumpayPaymentActivity) getActivity();

		// The payment request reuses the card and order fields and adds the typed code, the
		// password ciphertext, the key and the token from the SMS step.
		FastPayByPasswdParam param = new FastPayByPasswdParam();
		param.setService("sumpay.mobile.trade.order.direct.fastpay");
		param.setMer_id(mActivity.getOrderInfo().getMer_id());
		param.setRec_cstno(mActivity.getOrderInfo().getRec_cstno());
		param.setCst_no(mActivity.getOrderInfo().getCstno());
		param.setChannel("03");
		param.setBank_type(vo.getBank_id());
		param.setCard_type(vo.getCard_type());
		param.setAuth_code(vo.getAuth_code());
		param.setSerial_no(mActivity.getOrderInfo().getTrans_serial_no());
		//验证码,注册手机收到的
		param.setVerify_code(codeEdit.getText().toString());
		//密码控件输出的密文
		param.setMPay_pass(passwdEdit.getOutput1());
		//密码加密用的随机密钥
		param.setMPayPass_encryptKey(encryptKey);
		param.setNotify_url(mActivity.getOrderInfo().getNotify_url());
		//令牌
		param.setToken(token);
		param.setRemark(mActivity.getOrderInfo().getRemark());
		// As in the SMS request, signing comes after all setters.
		param.setSign(RSAUtil.sign(param.toString(), "utf-8"));

		//停止安全键盘
		passwdEdit.StopPassGuardKeyBoard();

		SumpayPaymentCommand command = new SumpayPaymentCommand(
				SumpayPaymentCommandIDs.FAST_PAY_BY_PASSWD_IDENTIFIER,
				new PaymentCheckHandler(this));
		//错误由本界面自行处理
		command.isNeedsIntercept = false;
		// With interception turned off, the FAST_PAY_BY_PASSWD branch receives every failure state
		// code and chooses its own dialog.
		command.param = param;
		// The ciphertext was already copied into param, so the password field is cleared right
		// after the request starts; a retry needs the password entered again.
		new SumpayPaymentPostAsynTask(getActivity(), command).execute();

		//清空密码输入控件
		passwdEdit.clear();
	}

	/**
	 * Shown for password-error codes. The cancel button, labelled as forgot-password, dismisses
	 * the dialog and opens the forget-password flow; the confirm button only dismisses it.
	 */
	private void mobilePasswdErrorDialog(String message) {
		final UIConfirmDialog dialog = new UIConfirmDialog(getActivity(),
				message, "忘记密码", "知道了");
		dialog.getCancelButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				forgetPasswd();
			}
		});
		dialog.getConfirmButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onTextLengthChanged(int id, int length) {
		// Only exactly six characters count; for example, a length of 5 or 7 sets flags[1] to 0.
		if (6 == length) {
			flags[1] = 1;
		} else {
			flags[1] = 0;
		}
		checkInfos();
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String userName = codeEdit.getText().toString();
		// The SMS code follows the same exact-length-6 rule as the password.
		if (userName != null && 6 == userName.length()) {
			flags[0] = 1;
		} else {
			flags[0] = 0;
		}
		checkInfos();
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	private void checkInfos() {
		// Stops at the first zero and logs its index; for example, {1,1,0} logs 2 and disables the
		// button.
		boolean flag = true;
		for (int i = 0; i < flags.length; i++) {
			if (flags[i] == 0) {
				Log.LogE("i is : " + i);
				flag = false;
				break;
			}
		}
		paymentButton.setEnabled(flag);
	}

	/**
	 * Static nested handler; command and isIntercepted come from the base class, and the base
	 * handleMessage runs before the branches below.
	 */
	static class PaymentCheckHandler extends SumpayPaymentBaseHandler {

		public PaymentCheckHandler(Fragment mFragment) {
			super(mFragment);

		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On a non-intercepted bind result, the handler marks the SMS as sent, disables the
			// SMS button, stores the token and focuses the code field. It does not call
			// checkInfos, so the pay button shows the new flag only after the next code or
			// password change.
			if (msg.what == SumpayPaymentCommandIDs.FAST_PAY_BIND_IDENTIFIER) {
				if (!isIntercepted) {
					SumpayPaymentCheckFragment f = (SumpayPaymentCheckFragment) mFragment
							.get();
					DialogHelper.showInfoDialog(f.getActivity(),
							"短信验证码发送成功！", null);
					f.flags[2] = 1;
					//按钮灰掉
					f.smsCheckButton.setEnabled(false);

					FastPayBindVo vo = (FastPayBindVo) command.resData;
					f.token = vo.getToken();
					f.codeEdit.requestFocus();
				}
			} else if (msg.what == SumpayPaymentCommandIDs.FAST_PAY_BY_PASSWD_IDENTIFIER) {
				if (!isIntercepted) {
					// A status of "1" opens the success screen and any other status opens the fail
					// screen. Both use the tag "result" and go on the back stack.
					// commitAllowingStateLoss lets this late asynchronous callback commit even
					// after state has been saved.
					if (command.isSuccess) {
						SumpayPaymentCheckFragment f = (SumpayPaymentCheckFragment) mFragment
								.get();
						FastPayResultVo vo = (FastPayResultVo) command.resData;
						//替换并启动下一个界面
						f.mFragmentTransaction = f.mFragmentManager
								.beginTransaction();
						if ("1".equals(vo.getStatus())) {
							SumpayPaymentResultSuccessFragment mResultSuccessFragment = new SumpayPaymentResultSuccessFragment();
							f.mFragmentTransaction
									.replace(
											R.id.sumpay_payment_view_container,
											mResultSuccessFragment, "result");
						} else {
							SumpayPaymentResultFailFragment mResultFailFragment = new SumpayPaymentResultFailFragment();
							f.mFragmentTransaction
									.replace(
											R.id.sumpay_payment_view_container,
											mResultFailFragment, "result");
						}
						f.mFragmentTransaction.addToBackStack("result");
						f.mFragmentTransaction.commitAllowingStateLoss();
					} else {
						// Failures are chosen by stateCode. 100003, 100009 and -000002 show an
						// error and exit, each passing its own numeric value. 999976 shows a
						// notice and finishes. -000001 offers a retry of the same command.
						// Password codes open the password dialog. All other codes show stateMsg.
						if ("100003"
								.equals(command.stateCode)) {
							// 以下错误需要退出界面
							DialogHelper
									.showErrorDialogAndExit(
											((SumpayPaymentCheckFragment) mFragment
													.get()).getActivity(),
											"商户签名验签失败",
											34962);
						} else if ("100009"
								.equals(command.stateCode)) {
							DialogHelper
									.showErrorDialogAndExit(
											((SumpayPaymentCheckFragment) mFragment
													.get()).getActivity(),
											"商户未授权",
											34961);
						} else if ("-000002"
								.equals(command.stateCode)) {
							DialogHelper
									.showErrorDialogAndExit(
											((SumpayPaymentCheckFragment) mFragment
													.get()).getActivity(),
											"系统错误！",
											34963);
						} else if ("999976"
								.equals(command.stateCode)) {
							//服务器连接失败提示，确认后退出
							View.OnClickListener listener = new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The shared static DialogHelper.dialog is dismissed and
									// nulled before the activity is finished with the result value
									// 39320.
									DialogHelper.dialog.dismiss();
									DialogHelper.dialog = null;
									((SumpayPaymentCheckFragment) mFragment
											.get()).getActivity().setResult(
											39320);
									((SumpayPaymentCheckFragment) mFragment
											.get()).getActivity().finish();
								}
							};
							String message = "服务器连接失败，请及时核对账户信息及交易信息";
							DialogHelper
									.showInfoDialog(
											((SumpayPaymentCheckFragment) mFragment
													.get()).getActivity(),
											message, listener);
						} else if ("-000001"
								.equals(command.stateCode)) {
							// 点击重试
							DialogHelper
									.showErrorDialogAndRetry(
											((SumpayPaymentCheckFragment) mFragment
													.get()).getActivity(),
											"不能连接到网络，是否重试？", command, false);
						} else if ("200260，200261，200262，200263，200266"
								.contains(command.stateCode)) { //交易密码错误专用
							// The match uses String.contains on the joined list, so a stateCode
							// such as "200262" is found as a substring of it.
							Log.LogE("密码错误");
							SumpayPaymentCheckFragment f = (SumpayPaymentCheckFragment) mFragment
									.get();
							f.mobilePasswdErrorDialog(command.stateMsg);
						} else if ("200264"
								.equals(command.stateCode)) {
							// 200264 shows the server's stateMsg in an info dialog, the same
							// display as the final else branch.
							DialogHelper
									.showInfoDialog(((SumpayPaymentCheckFragment) mFragment
											.get()).getActivity(),
											command.stateMsg, null);
						} else {
							//其他错误弹框
							DialogHelper
									.showInfoDialog(((SumpayPaymentCheckFragment) mFragment
											.get()).getActivity(),
											command.stateMsg, null);
						}
					}
				}
			}
		}

	}

	@Override
	public void onDestroy() {
		// Drops the card info, token and key before the base onDestroy runs.
		vo = null;
		token = null;
		encryptKey = null;
		super.onDestroy();
	}
}
