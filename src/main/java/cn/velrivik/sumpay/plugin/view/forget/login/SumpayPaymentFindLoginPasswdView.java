/*
 * Builds the screen for recovering a login password from code-made widgets. It has a framed group
 * with account, bound mobile number and payment password fields, then a framed row pairing an SMS
 * code field with a code request button, then an orange confirm button, with gray split lines
 * between them. initView drives it all: the base class builds its part first, then each section is
 * appended in turn. Each input and both buttons get a fixed id from ViewIds, the handle for
 * finding them with findViewById.
 */
package cn.velrivik.sumpay.plugin.view.forget.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.button.UISmsCheckButton;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;

public class SumpayPaymentFindLoginPasswdView extends SumpayPaymentBaseNavigationView {

	public SumpayPaymentFindLoginPasswdView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		
		initAccountInputView();
		createSpliteLine(this);
		initSMSCodeView(this);
		createSpliteLine(this);
		initConfirmButton();
	}
	
	private void initAccountInputView() {
		// The three fields share one background frame, with lines between them. The group wraps
		// its content, so it is three 43dp fields plus two 1dp lines, 131dp tall, inside 10dp
		// vertical margins.
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(Util
				.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));
		
		initAccountEdit(layout);
		createSpliteLine(layout);
		initMobileEdit(layout);
		createSpliteLine(layout);
		initPayPwdView(layout);
		
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int vMargin = Util.dip2px(getContext(), 10);
		int hMargin = Util.dip2px(getContext(), 6);
		params.setMargins(hMargin, vMargin, hMargin, vMargin);
		addView(layout,params);
	}
	
	private void initAccountEdit(LinearLayout parent) {
		EditText edit = new EditText(getContext());
		edit.setId(ViewIds.SUMPAY_FIND_LOGIN_PASSWD_ACCOUNT_NO_EDIT_TEXT_ID);
		// Long press is turned off on this field, as it also is on the mobile and SMS code fields.
		edit.setLongClickable(false);
		edit.setBackgroundDrawable(null);
		// The email variation flag is combined with the text class flag.
		edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		edit.setHint("账户为手机号码或Email地址");
		edit.setTextSize(14);
		edit.setSingleLine(true);
		// Input is capped at 30 characters; the mobile field below allows 11 and the SMS code
		// field 6.
		edit.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(30)
		});
		
		int padding = Util.dip2px(getContext(), 5);
		Drawable drawable = Util.getDrawableFromAssets(getContext(), "sp_account_no_icon.png");
		// must set bounds....
		if(drawable != null) {
			drawable.setBounds(0, 0, Util.dip2px(getContext(), 27), Util.dip2px(getContext(), 27));
		}

		// setCompoundDrawables draws with the bounds already on the drawable, so the icon shows as
		// a 27dp square. If the asset load gives null, the bounds step is skipped and the field
		// has no left icon.
		edit.setCompoundDrawablePadding(padding);
		// Only the left slot is replaced; the top, right and bottom drawables are read back from
		// the edit and passed through unchanged.
		edit.setCompoundDrawables(drawable, edit.getCompoundDrawables()[1], edit.getCompoundDrawables()[2], 
				edit.getCompoundDrawables()[3]);
		
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
		edit.setLayoutParams(params);
		parent.addView(edit);
	}
	
	private void initMobileEdit(LinearLayout parent) {
		EditText edit = new EditText(getContext());
		edit.setId(ViewIds.SUMPAY_FIND_LOGIN_PASSWD_MOBILE_NO_EDIT_ID);
		edit.setLongClickable(false);
		edit.setBackgroundDrawable(null);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setHint("您绑定的手机号码");
		edit.setTextSize(14);
		edit.setSingleLine(true);
		edit.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(11)
		});
		
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
		edit.setLayoutParams(params);
		parent.addView(edit);
	}
	
	private void initPayPwdView(LinearLayout parent){
		
		// This field is a SumpayPasswdEdit, capped at 20 characters through setMaxLength rather
		// than an InputFilter.
		SumpayPasswdEdit edit = new SumpayPasswdEdit(getContext(), null);
		edit.setId(ViewIds.SUMPAY_FIND_LOGIN_PASSWD_PAYMENT_PASSWD_EDIT_ID);
		edit.setBackgroundDrawable(null);
		edit.setTextSize(14);
		edit.setSingleLine(true);
		edit.setMaxLength(20);
		edit.setHint("请输入支付密码");	
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
		
		parent.addView(edit, params);
	}
	
	private void initSMSCodeView(LinearLayout parent) {
		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setBackgroundDrawable(Util
				.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));
		
		UISmsCheckButton button = new UISmsCheckButton(getContext(), false);
		button.setId(ViewIds.SUMPAY_FIND_LOGIN_PASSWD_SMS_CODE_BUTTON_ID);
		button.setText("获取验证码");
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				Util.dip2px(getContext(), 123), Util.dip2px(getContext(), 43));
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(button, buttonParams);
		
		EditText edit = new EditText(getContext());
		edit.setId(ViewIds.SUMPAY_FIND_LOGIN_PASSWD_SMS_CODE_EDIT_ID);
		edit.setLongClickable(false);
		edit.setBackgroundDrawable(null);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		edit.setHint("请输入短信验证码");
		edit.setTextSize(14);
		edit.setSingleLine(true);
		edit.setFilters(new InputFilter[] {
			new InputFilter.LengthFilter(6)
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
		// LEFT_OF finds the button by the id set on it above, so the edit's right edge stops at
		// the button's left edge. MATCH_PARENT width then fills the rest of the row beside the
		// 123dp button.
		params.addRule(RelativeLayout.LEFT_OF, ViewIds.SUMPAY_FIND_LOGIN_PASSWD_SMS_CODE_BUTTON_ID);
		layout.addView(edit, params);
		
		
		// The row is fixed at 43dp, the height of both of its children, with the same 10dp and 6dp
		// margins as the account group.
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				Util.dip2px(getContext(), 43));
		int vMargin = Util.dip2px(getContext(), 10);
		int hMargin = Util.dip2px(getContext(), 6);
		layoutParams.setMargins(hMargin, vMargin, hMargin, vMargin);
		parent.addView(layout, layoutParams);
	}
	
	private void initConfirmButton() {
		UIOrangeButton button = new UIOrangeButton(getContext());
		button.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
		button.setText("确定");
		
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 40));
		// The button is 40dp high, with 5dp side margins, 1dp less on each side than the input
		// groups.
		int hMargin = Util.dip2px(getContext(), 5);
		int vMargin = Util.dip2px(getContext(), 10);
		params.setMargins(hMargin, vMargin, hMargin, vMargin);
		addView(button,params);
	}

	private void createSpliteLine(LinearLayout parent) {
		// Each call adds a new full-width 1dp opaque gray line to the given parent, so it serves
		// both this view and the inner field group.
		View view = new View(getContext());
		view.setBackgroundColor(0xFFC8C8C8);
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 1));
		parent.addView(view,params);
	}
}
