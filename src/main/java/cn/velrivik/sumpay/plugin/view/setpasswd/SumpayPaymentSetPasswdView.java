/*
 * Builds the first step of password setup. After the base setup, it appends a centred prompt and a
 * password field limited to six characters with a number pad. Unlike the confirm step there is no
 * button. The prompt is added with no text, and its SET_PASSWD_TIP_TEXT_VIEW id lets its text be
 * set after construction.
 */
package cn.velrivik.sumpay.plugin.view.setpasswd;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPaymentPasswdEdit;

/**
 * 设置密码视图
 */
public class SumpayPaymentSetPasswdView extends SumpayPaymentBaseNavigationView {
	public SumpayPaymentSetPasswdView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		initTipView();
		initPassGuid();
	}

	/**
	 * 初始化提示信息
	 */
	private void initTipView() {
		TextView tipView = new TextView(getContext());
		// Uses the same id, size, colour and margins as the confirm step's prompt, so both steps
		// lay out their prompt identically.
		tipView.setId(ViewIds.SET_PASSWD_TIP_TEXT_VIEW);
		tipView.setTextSize(15);
		tipView.setTextColor(0xFF000000);
		tipView.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The prompt has 32dp above it and 31dp between it and the input.
		lp.setMargins(0, Util.dip2px(getContext(), 32), 0,
				Util.dip2px(getContext(), 31));
		addView(tipView, lp);
	}

	private void initPassGuid() {
		SumpayPaymentPasswdEdit passwdEdit = new SumpayPaymentPasswdEdit(getContext(), null);
		// Configured the same way as the confirm step's field: same id, 16sp text, number pad,
		// asset background and a limit of 6 characters, with initPassGuardKeyBoard called last.
		passwdEdit.setId(ViewIds.SET_PASSWD_INPUT_EDIT_TEXT);
		passwdEdit.setTextSize(16);
		passwdEdit.useNumberPad(true);
		passwdEdit.setBackgroundDrawable(Util.getDrawableFromAssets(
				getContext(), "sp_set_pwd_input_bg.9.png"));
		passwdEdit.setMaxLength(6);
		passwdEdit.initPassGuardKeyBoard();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, Util.dip2px(getContext(), 40));
		// The field is a fixed 40dp tall and inset 5dp at each side.
		int margin = Util.dip2px(getContext(), 5);
		lp.setMargins(margin, 0, margin, 0);
		addView(passwdEdit, lp);
	}
}
