/*
 * Builds the payment-check screen from top to bottom: a tips text, an input block, a divider, a
 * forgot-password link and a pay button that starts disabled. The input block holds an SMS-code
 * field beside a get-code button, then a six-character password field, drawn on a 9-patch
 * background loaded from assets. initView first runs the base class setup and then adds each part
 * in turn. Because the view is itself a LinearLayout, the call order in initView is the on-screen
 * order. Every interactive child gets an id from ViewIds, and no listeners are attached here.
 */
package cn.velrivik.sumpay.plugin.view.check;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.button.UISmsCheckButton;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;

/**
 * 需要输入校验码和手机支付密码的视图
 * 
 * 
 */
public class SumpayPaymentCheckView extends SumpayPaymentBaseNavigationView {
	
	public SumpayPaymentCheckView(Context context) {
		super(context);
	}
	
	@Override
	protected void initView() {
		// Base setup runs before anything is added, so whatever the base class adds comes first in
		// this LinearLayout.
		super.initView();
		
		this.initTipsView();
		this.initInputView();
		// Passing this works because the view is itself a LinearLayout; this divider sits between
		// the input block and the forgot link.
		this.createSpliteLine(this);
		this.initForgetButton();
		this.initPaymentButton();
	}
	
	private void initTipsView() {
		TextView tipsView = new TextView(this.getContext());
		// Only an id and a text size are set; the tips text itself is not filled in here.
		tipsView.setId(ViewIds.PAYMENT_CHECK_TIPS_TEXT_VIEW_ID);
		tipsView.setTextSize(14.f);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int hMargin = Util.dip2px(this.getContext(), 12);
		int vMargin = Util.dip2px(this.getContext(), 10);
		params.setMargins(hMargin, vMargin, hMargin, vMargin);
		
		this.addView(tipsView, params);
	}
	
	private void initInputView() {
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(Util.getDrawableFromAssets(this.getContext(), "sp_input_view_background.9.png"));
		
		// Children stack in this order inside the vertical block: the code row, a 1-dp divider,
		// then the password row.
		this.initMobileNoInputView(layout);
		this.createSpliteLine(layout);
		this.initPwdEdit(layout);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int vMargin = Util.dip2px(this.getContext(), 5);
		// The variable named vMargin supplies the left and right margins. The bottom margin is 8
		// dp and the top margin is zero.
		params.setMargins(vMargin, 0, vMargin, Util.dip2px(this.getContext(), 8));
		
		this.addView(layout, params);
	}
	
	private void initMobileNoInputView(LinearLayout parent) {
		RelativeLayout layout = new RelativeLayout(this.getContext());
		
		UISmsCheckButton button = new UISmsCheckButton(this.getContext(), false);
		// The edit's LEFT_OF rule refers to this id, so the two must stay in step.
		button.setId(ViewIds.PAYMENT_CHECK_SMS_GET_BUTTON_ID);
		button.setText("获取验证码");
		// The button has a fixed 123 by 43 dp size and is pinned to the right edge of the row.
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(Util.dip2px(this.getContext(), 123), Util.dip2px(this.getContext(), 43));
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(button, buttonParams);
		
		EditText edit = new EditText(this.getContext());
		edit.setId(ViewIds.PAYMENT_CHECK_CODE_EDIT_TEXT_ID);
		edit.setBackgroundDrawable(null);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setHint("请输入验证码");
		edit.setTextSize(14.f);
		edit.setSingleLine(true);
		// setFilters replaces the whole filter array, so the length cap is the only filter.
		// Together with TYPE_CLASS_NUMBER it limits the code to at most six characters on a number
		// keyboard.
		edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		
		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(this.getContext(), 43));
		// A MATCH_PARENT width combined with LEFT_OF makes the edit fill the row up to the
		// button's left edge.
		editParams.addRule(RelativeLayout.LEFT_OF, ViewIds.PAYMENT_CHECK_SMS_GET_BUTTON_ID);
		layout.addView(edit, editParams);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parent.addView(layout, params);
	}
	
	private void initPwdEdit(LinearLayout parent) {
		SumpayPasswdEdit edit = new SumpayPasswdEdit(this.getContext(), null);
		edit.setId(ViewIds.PAYMENT_CHECK_PASSWORD_EDIT_TEXT_ID);
		edit.setBackgroundDrawable(null);
		edit.setHint("请输入手机支付密码");
		edit.setTextSize(14.f);
		edit.setSingleLine(true);
		// Caps the password at 6 characters and asks for the number pad, the same length as the
		// code field above.
		edit.setMaxLength(6);
		edit.useNumberPad(true);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(this.getContext(), 43));
		edit.setLayoutParams(params);
		
		parent.addView(edit);
	}
	
	private void createSpliteLine(LinearLayout parent) {
		View view = new View(this.getContext());
		// Draws a 1-dp-high grey line across the full width of the given parent. It is used both
		// inside the input block and on the view itself.
		view.setBackgroundColor(0xFFC8C8C8);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(this.getContext(), 1));
		parent.addView(view, params);
	}
	
	private void initForgetButton() {
		TextView button = new TextView(this.getContext());
		button.setId(ViewIds.PAYMENT_CHECK_FORGET_PASSWORD_BUTTON_ID);
		button.setGravity(Gravity.RIGHT);
		button.setText("忘记密码");
		button.setTextColor(0xFF0072DD);
		button.setTextSize(14.f);
		// A plain TextView is made clickable to serve as the link, with right-aligned text in a
		// full-width 21-dp row.
		button.setClickable(true);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(this.getContext(), 21));
		int hMargin = Util.dip2px(this.getContext(), 12);
		int vMargin = Util.dip2px(this.getContext(), 5);
		params.setMargins(hMargin, vMargin, hMargin, vMargin);
		
		this.addView(button, params);
	}
	
	private void initPaymentButton() {
		UIOrangeButton button = new UIOrangeButton(this.getContext());
		button.setId(ViewIds.PAYMENT_CHECK_PAYMENT_BUTTON_ID);
		button.setText("支付");
		// The button starts disabled, and nothing in this class enables it.
		button.setEnabled(false);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(this.getContext(), 40));
		int hMargin = Util.dip2px(this.getContext(), 5);
		int vMargin = Util.dip2px(this.getContext(), 10);
		params.setMargins(hMargin, 0, hMargin, vMargin);
		
		this.addView(button, params);
	}
	
}
