/*
 * Builds the second step of password setup, where the user enters the phone payment password
 * again. After the base setup, initView appends a centred prompt, a password field limited to six
 * characters with a number pad, and a finish button that starts disabled. The prompt and the input
 * use the same ids as SumpayPaymentSetPasswdView, so a lookup by id works the same way on both
 * steps.
 */
package cn.velrivik.sumpay.plugin.view.setpasswd;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPaymentPasswdEdit;

/**
 * 再次确认密码视图
 */
public class SumpayPaymentSetPasswdConfirmView extends
		SumpayPaymentBaseNavigationView {
	public SumpayPaymentSetPasswdConfirmView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		initTipView();
		initPassGuid();
		initCompleteButton();
	}

	/**
	 * 初始化提示信息
	 */
	private void initTipView() {
		TextView tipView = new TextView(getContext());
		tipView.setId(ViewIds.SET_PASSWD_TIP_TEXT_VIEW);
		// The black 15sp prompt sits 32dp below the preceding content and 31dp above the input.
		tipView.setTextSize(15);
		tipView.setTextColor(0xFF000000);
		tipView.setGravity(Gravity.CENTER);
		tipView.setText("请再次输入手机支付密码");

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, Util.dip2px(getContext(), 32), 0,
				Util.dip2px(getContext(), 31));
		addView(tipView, lp);
	}

	private void initPassGuid() {
		// The field uses the number pad, a 16sp text size and an asset background, and accepts at
		// most 6 characters. initPassGuardKeyBoard is called only after these settings are
		// applied.
		SumpayPaymentPasswdEdit passwdEdit = new SumpayPaymentPasswdEdit(getContext(), null);
		passwdEdit.setId(ViewIds.SET_PASSWD_INPUT_EDIT_TEXT);
		passwdEdit.setTextSize(16);
		passwdEdit.useNumberPad(true);
		passwdEdit.setBackgroundDrawable(Util.getDrawableFromAssets(
				getContext(), "sp_set_pwd_input_bg.9.png"));
		passwdEdit.setMaxLength(6);
		passwdEdit.initPassGuardKeyBoard();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, Util.dip2px(getContext(), 40));
		int margin = Util.dip2px(getContext(), 5);
		lp.setMargins(margin, 0, margin, 0);
		addView(passwdEdit, lp);
	}

	private void initCompleteButton() {
		UIOrangeButton button = new UIOrangeButton(getContext());
		button.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
		button.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
		button.setText("完成");
		// The button is added disabled, and nothing in this class enables it.
		button.setEnabled(false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.dip2px(getContext(), 40));
		// It gets the same 5dp side insets as the input so the two line up, plus 10dp above and
		// below.
		int margin = Util.dip2px(getContext(), 5);
		lp.setMargins(margin, Util.dip2px(getContext(), 10), margin,
				Util.dip2px(getContext(), 10));
		addView(button, lp);
	}
}
