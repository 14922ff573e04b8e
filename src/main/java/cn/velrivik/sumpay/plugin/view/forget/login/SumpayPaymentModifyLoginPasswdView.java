/*
 * Builds the screen for setting a new login password: a framed group of two password fields, new
 * and confirm, then a gray split line, an orange confirm button and a UIQuotaTipView below it.
 * initView calls the base class first and then appends each part, so add order is on-screen order.
 */
package cn.velrivik.sumpay.plugin.view.forget.login;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;
import cn.velrivik.sumpay.plugin.widget.info.UIQuotaTipView;

public class SumpayPaymentModifyLoginPasswdView extends SumpayPaymentBaseNavigationView {

	public SumpayPaymentModifyLoginPasswdView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		
		initAccountInputView();
		createSpliteLine(this);
		initConfirmButton();
		initTipsTextView(this);
	}
	
	/**
	 * The group wraps its content: two 43dp fields and one 1dp line make it 87dp tall, inside 10dp
	 * vertical and 6dp side margins.
	 */
	private void initAccountInputView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));
		
		initNewLoginPwdView(layout);
		createSpliteLine(layout);
		initConfirmLoginPwdView(layout);
		
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int vMargin = Util.dip2px(getContext(), 10);
		int hMargin = Util.dip2px(getContext(), 6);
		params.setMargins(hMargin, vMargin, hMargin, vMargin);
		addView(layout,params);
	}
	
	private void initNewLoginPwdView(LinearLayout parent) {
		// Both password fields are SumpayPasswdEdit instances capped at 20 characters by
		// setMaxLength; this view does not compare the two values.
		SumpayPasswdEdit edit = new SumpayPasswdEdit(getContext(), null);
		edit.setId(ViewIds.SUMPAY_MODIFY_LOGIN_PASSWD_NEW_PASSWD_EDIT_TEXT_ID);
		edit.setBackgroundDrawable(null);
		edit.setTextSize(14);
		edit.setSingleLine(true);
		edit.setMaxLength(20);
		edit.setHint("请密码");
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
		parent.addView(edit, params);
	}
	
	private void initConfirmLoginPwdView(LinearLayout parent) {
		SumpayPasswdEdit edit = new SumpayPasswdEdit(getContext(), null);
		edit.setId(ViewIds.SUMPAY_MODIFY_LOGIN_PASSWD_CONFIRM_PASSWD_EDIT_TEXT_ID);
		edit.setBackgroundDrawable(null);
		edit.setTextSize(14);
		edit.setSingleLine(true);
		edit.setMaxLength(20);
		edit.setHint("确认密码");
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
		parent.addView(edit, params);
	}
	
	private void initTipsTextView(LinearLayout parent) {
		// The tip view is added with default settings, wrapping its own height, with the same
		// margins as the input group.
		UIQuotaTipView text = new UIQuotaTipView(getContext());
		
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int vMargin = Util.dip2px(getContext(), 10);
		int hMargin = Util.dip2px(getContext(), 6);
		params.setMargins(hMargin, vMargin, hMargin, vMargin);
		parent.addView(text,params);
	}
	
	private void initConfirmButton() {
		UIOrangeButton button = new UIOrangeButton(getContext());
		// The button takes the same UI_CONFIRM_BUTTON_ID as the recovery screen's confirm button,
		// 40dp high with 5dp side margins.
		button.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
		button.setText("确定");
		
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 40));
		int hMargin = Util.dip2px(getContext(), 5);
		int vMargin = Util.dip2px(getContext(), 10);
		params.setMargins(hMargin, vMargin, hMargin, vMargin);
		addView(button,params);
	}

	private void createSpliteLine(LinearLayout parent) {
		// Adds a full-width 1dp gray line to the given parent.
		View view = new View(getContext());
		view.setBackgroundColor(0xFFC8C8C8);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 1));
		parent.addView(view,params);
	}
}
