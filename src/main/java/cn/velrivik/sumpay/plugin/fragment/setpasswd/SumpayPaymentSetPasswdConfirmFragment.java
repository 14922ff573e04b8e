/*
 * Runs the second, confirming entry of a new six-digit mobile payment password. When the sixth
 * digit is typed, the entry's digest from getOutput2 is compared with the first entry's digest,
 * passed in under "pwdMd5". A match enables the confirm button; a mismatch clears the field and
 * sends the user back to the first-entry page. On confirm, the fragment sends one of two requests:
 * a first fast payment carrying both entries, when the arguments hold a FastPayAndMobilePwdParam,
 * or a standalone password-setting request. The nested handler takes the reply and shows a success
 * dialog, a result page or an error dialog chosen by the state code.
 */
package cn.velrivik.sumpay.plugin.fragment.setpasswd;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velrivik.sumpay.plugin.R;
import cn.velrivik.sumpay.plugin.activity.SumpayPaymentActivity;
import cn.velrivik.sumpay.plugin.config.SumpayPaymentCommandIDs;
import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.data.param.FastPayAndMobilePwdParam;
import cn.velrivik.sumpay.plugin.data.param.SumpayMobilePasswdSettingParam;
import cn.velrivik.sumpay.plugin.data.vo.FastPayResultVo;
import cn.velrivik.sumpay.plugin.fragment.SumpayPaymentBaseFragment;
import cn.velrivik.sumpay.plugin.fragment.result.SumpayPaymentResultFailFragment;
import cn.velrivik.sumpay.plugin.fragment.result.SumpayPaymentResultSuccessFragment;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentBaseHandler;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentCommand;
import cn.velrivik.sumpay.plugin.net.SumpayPaymentPostAsynTask;
import cn.velrivik.sumpay.plugin.util.DialogHelper;
import cn.velrivik.sumpay.plugin.util.RSAUtil;
import cn.velrivik.sumpay.plugin.view.setpasswd.SumpayPaymentSetPasswdConfirmView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.dialog.UIDefaultDialog;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPaymentPasswdEdit;

import java.io.Serializable;

public class SumpayPaymentSetPasswdConfirmFragment extends SumpayPaymentBaseFragment implements
		SumpayPaymentPasswdEdit.OnTextLengthChanged, View.OnClickListener {

	private SumpayPaymentPasswdEdit passwdEdit;
	private UIOrangeButton confirmButton;
	private UIDefaultDialog dialog;
	// 去另外一个页面获取到的第一次输入的md5值
	private String firstPwdMd5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return new SumpayPaymentSetPasswdConfirmView(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		firstPwdMd5 = getArguments().getString("pwdMd5");
		passwdEdit = (SumpayPaymentPasswdEdit) getView().findViewById(
				ViewIds.SET_PASSWD_INPUT_EDIT_TEXT);
		// Installs the key the first-entry step generated, so both entries sent to the server
		// share one mPayPass_encryptKey.
		passwdEdit.setCipherKey(getArguments().getString("mPayPass_encryptKey"));
		passwdEdit.setOnTextLengthChanged(this);
		confirmButton = (UIOrangeButton) getView().findViewById(
				ViewIds.UI_CONFIRM_BUTTON_ID);
		confirmButton.setOnClickListener(this);
		// The keyboard starts only after the length listener is wired, so the sixth-digit check is
		// not missed.
		passwdEdit.StartPassGuardKeyBoard();
	}

	@Override
	public void onTextLengthChanged(int length) {
		// Any length other than six disables the button, so deleting a digit after a match forces
		// a retype before confirming.
		if (6 == length) {
			String md5 = passwdEdit.getOutput2();
			if (md5.equalsIgnoreCase(firstPwdMd5)) {
				confirmButton.setEnabled(true);
			} else {
				// On a mismatch the field is cleared. Once the dialog is confirmed, the keyboard
				// stops and one back-stack pop returns to the first-entry page to start over.
				passwdEdit.clear();
				dialog = new UIDefaultDialog(getActivity(), null, "密码不一致，请重新输入",
						"确定");
				dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						passwdEdit.StopPassGuardKeyBoard();
						dialog.dismiss();
						dialog = null;
						mFragmentManager.popBackStack();
					}
				});
				dialog.show();

			}

		} else {
			confirmButton.setEnabled(false);
		}

	}

	@Override
	public void onClick(View v) {
		// 将第二次输入的md5值和去另外一个页面时候的md5值比较
		String md5 = passwdEdit.getOutput2();
		// Re-checks the match at click time rather than trusting the button state alone.
		if (md5.equalsIgnoreCase(firstPwdMd5)) {
			passwdEdit.StopPassGuardKeyBoard();
			// md5一致，进入下一步处理
			Serializable s = getArguments().getSerializable(
					"FastPayAndMobilePwdParam");
			// Null fails the instanceof test, so a missing or foreign argument falls back to
			// setting the password without paying.
			if (s != null && s instanceof FastPayAndMobilePwdParam) {
				requestFirstPay((FastPayAndMobilePwdParam) s);
			} else {
				requestSettingPasswd();
			}
		} else {
			// md5不一致
			new UIDefaultDialog(getActivity(), null, "密码不一致，请重新输入", "确定").show();
		}
	}

	private void requestFirstPay(FastPayAndMobilePwdParam param) {
		// mPay_pass1 is the first entry's output1, stored by the previous step; mPay_pass2 is this
		// entry's output1.
		param.setMPay_pass1(getArguments().getString("mPay_pass1"));
		param.setMPay_pass2(passwdEdit.getOutput1());
		param.setMPayPass_encryptKey(getArguments().getString(
				"mPayPass_encryptKey"));
		// The signature is computed last, over toString(), so it reflects every field set above.
		param.setSign(RSAUtil.sign(param.toString(), "utf-8"));
		SumpayPaymentCommand command = new SumpayPaymentCommand(
				SumpayPaymentCommandIDs.FIRST_FAST_PAY_BY_MOBILE_PASSWD_IDENTIFIER,
				new MobilePasswdSettingHandler(this));
		command.param = param;
		// Set to false for this request only; the setting request leaves the field at its default.
		command.isNeedsIntercept = false;
		new SumpayPaymentPostAsynTask(getActivity(), command).execute();

	}

	private void requestSettingPasswd() {
		SumpayPaymentActivity activity = (SumpayPaymentActivity) getActivity();
		SumpayMobilePasswdSettingParam param = new SumpayMobilePasswdSettingParam();
		// Merchant and customer numbers come from the hosting activity's order info, and the card
		// fields come from the fragment arguments.
		param.setService("sumpay.mobile.user.mobilePayPass.set");
		param.setMer_id(activity.getOrderInfo().getMer_id());
		param.setCst_no(activity.getOrderInfo().getCstno());
		param.setCre_no(getArguments().getString("cre_no"));
		param.setCard_no(getArguments().getString("card_no"));
		param.setCard_encryptKey(getArguments().getString("card_encryptKey"));
		param.setMPay_pass1(getArguments().getString("mPay_pass1"));
		param.setMPay_pass2(passwdEdit.getOutput1());
		param.setMPayPass_encryptKey(getArguments().getString(
				"mPayPass_encryptKey"));
		param.setSign(RSAUtil.sign(param.toString(), "utf-8"));
		SumpayPaymentCommand command = new SumpayPaymentCommand(
				SumpayPaymentCommandIDs.SUMPAY_MOBILE_PASSWD_SETTING_IDENTIFIER,
				new MobilePasswdSettingHandler(this));
		command.param = param;
		new SumpayPaymentPostAsynTask(getActivity(), command).execute();
	}

	private void settingSuccess() {
		DialogHelper.showSuccessDialog(getActivity(), "密码修改成功！",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogHelper.dialog.dismiss();
						DialogHelper.dialog = null;
						// Flag 0 pops every entry above "homepage" but keeps that entry itself.
						mFragmentManager.popBackStack("homepage", 0);
					}
				});

	}
	@Override
	public void onDestroy() {
		// Drops the stored digest when the fragment is destroyed.
		firstPwdMd5 = null;
		super.onDestroy();
	}

	/**
	 * Static nested class that reaches the fragment only through mFragment.get(). It dispatches on
	 * msg.what, which equals the command ID the request was built with. Each branch returns early
	 * when the base class has set isIntercepted.
	 */
	static class MobilePasswdSettingHandler extends SumpayPaymentBaseHandler {

		public MobilePasswdSettingHandler(Fragment fragment) {
			super(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SumpayPaymentCommandIDs.SUMPAY_MOBILE_PASSWD_SETTING_IDENTIFIER) {
				if (isIntercepted)
					return;
				SumpayPaymentSetPasswdConfirmFragment f = (SumpayPaymentSetPasswdConfirmFragment) mFragment
						.get();
				// Shows the success dialog; its button returns to the "homepage" entry.
				f.settingSuccess();
			} else if (msg.what == SumpayPaymentCommandIDs.FIRST_FAST_PAY_BY_MOBILE_PASSWD_IDENTIFIER) {
				if (isIntercepted)
					return;
				if (command.isSuccess) {
					SumpayPaymentSetPasswdConfirmFragment f = (SumpayPaymentSetPasswdConfirmFragment) mFragment
							.get();
					// Both result pages replace the container under the tag "result" and are added
					// to the back stack. Status "1" selects the success page, and any other status
					// selects the fail page.
					FastPayResultVo vo = (FastPayResultVo) command.resData;
					f.mFragmentTransaction = f.mFragmentManager
							.beginTransaction();
					if ("1".equals(vo.getStatus())) {
						SumpayPaymentResultSuccessFragment fragment = new SumpayPaymentResultSuccessFragment();
						f.mFragmentTransaction.replace(
								R.id.sumpay_payment_view_container, fragment,
								"result");
					} else {
						SumpayPaymentResultFailFragment fragment = new SumpayPaymentResultFailFragment();
						f.mFragmentTransaction.replace(
								R.id.sumpay_payment_view_container, fragment,
								"result");
					}

					f.mFragmentTransaction.addToBackStack("result");
					// commitAllowingStateLoss lets the transaction go through even if the reply
					// arrives after the activity has saved its state.
					f.mFragmentTransaction.commitAllowingStateLoss();
				} else if ("100003".equals(command.stateCode)) {
					// 商户签名不正确
					DialogHelper.showErrorDialogAndExit(mFragment.get()
							.getActivity(), "商户签名验签失败",
							34962);
				} else if ("100009".equals(command.stateCode)) {
					DialogHelper.showErrorDialogAndExit(mFragment.get()
							.getActivity(), "商户未授权",
							34961);
				} else if ("-000002".equals(command.stateCode)) {
					DialogHelper.showErrorDialogAndExit(mFragment.get()
							.getActivity(), "系统错误！",
							34963);
				} else if ("999976".equals(command.stateCode)) {
					DialogHelper
							.showInfoDialog(
									mFragment.get().getActivity(),
									"服务器连接失败，请及时核对账户信息及交易信息",
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											DialogHelper.dialog.dismiss();
											DialogHelper.dialog = null;
											SumpayPaymentSetPasswdConfirmFragment f = (SumpayPaymentSetPasswdConfirmFragment) mFragment
													.get();
											// The connection-lost case closes the activity with a
											// fixed result code once the user acknowledges the
											// dialog.
											f.getActivity()
													.setResult(
															39320);
											f.getActivity().finish();
										}
									});
				} else if ("-000001".equals(command.stateCode)) {
					// No network: the same command object is handed to the retry dialog so it can
					// be resent unchanged.
					DialogHelper.showErrorDialogAndRetry(mFragment.get()
							.getActivity(), "不能连接到网络，是否重试？", command, false);
				} else {
					// Any other code shows the server's stateMsg. Dismissing it pops back to the
					// "addCard" entry if a fragment with that tag exists, otherwise it pops one
					// level.
					DialogHelper.showInfoDialog(mFragment.get().getActivity(),
							command.stateMsg, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									DialogHelper.dialog.dismiss();
									DialogHelper.dialog = null;
									SumpayPaymentSetPasswdConfirmFragment f = (SumpayPaymentSetPasswdConfirmFragment) mFragment
											.get();
									if (f.mFragmentManager
											.findFragmentByTag("addCard") != null) {
										f.mFragmentManager.popBackStack(
												"addCard", 0);
									} else {
										f.mFragmentManager.popBackStack();
									}
								}
							});
				}
			}
		}
	}

}
