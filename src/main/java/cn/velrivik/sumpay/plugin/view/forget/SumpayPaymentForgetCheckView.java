/*
 * Builds a two-field identity-check form from top to bottom: a fixed prompt, an input block, a
 * divider and a next button. The input block holds a card-number field and an ID-number field,
 * separated by a divider and drawn on the same 9-patch asset background as the check view.
 * initView runs the base class setup and then adds each part, so the call order is the vertical
 * order. Both fields are SumpayPasswdEdit instances with setShowPassword(true). They differ in
 * keyboard, length cap and allowed characters.
 */
package cn.velrivik.sumpay.plugin.view.forget;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;

/**
 * 银行卡密码找回输入校验信息的视图
 * 
 * 
 */
public class SumpayPaymentForgetCheckView extends SumpayPaymentBaseNavigationView {
	
	public SumpayPaymentForgetCheckView(Context context) {
		super(context);
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		this.initTipsView();
		this.initInputView();
		this.createSpliteLine(this);
		this.initNextButton();
	}
	
	private void initTipsView() {
		TextView tipsView = new TextView(this.getContext());
		// Uses a literal id rather than a ViewIds constant, unlike every other child given an id
		// here.
		tipsView.setId(29012);
		tipsView.setTextSize(14.f);
		tipsView.setTextColor(0xFF000000);
		tipsView.setText("请输入任意绑定的一张银行卡信息来验证身份");
		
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
		
		this.initCardNoEdit(layout);
		this.createSpliteLine(layout);
		this.initIdNoEdit(layout);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int vMargin = Util.dip2px(this.getContext(), 5);
		// The variable named vMargin supplies the side margins. The bottom margin is 8 dp and the
		// top margin is zero.
		params.setMargins(vMargin, 0, vMargin, Util.dip2px(this.getContext(), 8));
		
		this.addView(layout, params);
	}
	
	private void initCardNoEdit(LinearLayout parent) {
		SumpayPasswdEdit edit = new SumpayPasswdEdit(this.getContext(), null);
		edit.setId(ViewIds.FORGET_CHECK_CARD_NO_EDIT_TEXT_ID);
		edit.setShowPassword(true);
		edit.setBackgroundDrawable(null);
		edit.setHint("请输入银行卡卡号");
		edit.setTextSize(14.f);
		edit.setSingleLine(true);
		// The card field uses the number pad with a 20-character cap.
		edit.useNumberPad(true);
		edit.setMaxLength(20);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(this.getContext(), 43));
		edit.setLayoutParams(params);
		
		parent.addView(edit);
	}
	
	private void initIdNoEdit(LinearLayout parent) {
		SumpayPasswdEdit edit = new SumpayPasswdEdit(this.getContext(), null);
		edit.setId(ViewIds.FORGET_CHECK_ID_NO_EDIT_TEXT_ID);
		edit.setShowPassword(true);
		// The regex admits only one or more ASCII letters or digits. TYPE_CLASS_TEXT replaces the
		// number pad, so letters can be typed, and the field has an 18-character cap.
		edit.setInputRegex("^[A-Za-z0-9]+$");
		edit.setBackgroundDrawable(null);
		edit.setInputType(InputType.TYPE_CLASS_TEXT);
		edit.setHint("请输入持卡人身份证号码");
		edit.setTextSize(14.f);
		edit.setSingleLine(true);
		edit.setMaxLength(18);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(this.getContext(), 43));
		edit.setLayoutParams(params);
		
		parent.addView(edit);
	}
	
	/**
	 * Draws the same 1-dp grey divider as the check view. It is used inside the input block and
	 * again below it.
	 */
	private void createSpliteLine(LinearLayout parent) {
		View view = new View(this.getContext());
		view.setBackgroundColor(0xFFC8C8C8);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(this.getContext(), 1));
		parent.addView(view, params);
	}
	
	private void initNextButton() {
		UIOrangeButton button = new UIOrangeButton(this.getContext());
		// Uses the shared UI_CONFIRM_BUTTON_ID. Unlike the check view's pay button, no enabled
		// state is set on it here.
		button.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
		button.setText("下一步");
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(this.getContext(), 40));
		int hMargin = Util.dip2px(this.getContext(), 5);
		int vMargin = Util.dip2px(this.getContext(), 10);
		// Margins are 8 dp on top, 5 dp on each side and 10 dp at the bottom.
		params.setMargins(hMargin, Util.dip2px(this.getContext(), 8), hMargin, vMargin);
		
		this.addView(button, params);
	}
	
}
