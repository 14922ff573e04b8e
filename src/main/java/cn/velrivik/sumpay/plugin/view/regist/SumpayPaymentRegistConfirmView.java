/*
 * Builds the registration confirmation screen in code inside this vertical LinearLayout subclass.
 * From top to bottom it holds a title row with a left icon, a framed box, a divider, a quota tip
 * and a confirm button. The box holds an SMS-code row, a login password field and a payment
 * password field, with 1-unit lines between them. initView lets the base navigation view run its
 * own initView first, then calls each helper, so the call order is the on-screen order. No field
 * keeps a reference to any child, so the ids from ViewIds are the handles used to find them.
 */
package cn.velrivik.sumpay.plugin.view.regist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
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
import cn.velrivik.sumpay.plugin.widget.info.UIQuotaTipView;

public class SumpayPaymentRegistConfirmView extends SumpayPaymentBaseNavigationView{

	public SumpayPaymentRegistConfirmView(Context context) {
		super(context);
	}
	
	@Override
	protected void initView() {
		// Runs first so whatever the base class adds sits above these views; reordering the helper
		// calls below reorders the screen.
		super.initView();
		initTitleView();
		initInputView();
		createSpliteLine(this);
		initTipsTextView(this);
		initConfirmButton();
	}
	
	private void initTitleView(){
		TextView title = new TextView(getContext());
		title.setId(ViewIds.SUMPAY_REGIST_TITLE_TEXT_VIEW_ID);
		// If the asset cannot be loaded the drawable stays null, the bounds step is skipped, and
		// the title shows no left icon.
		Drawable drawable = Util.getDrawableFromAssets(getContext(), "sp_mobile_icon.png");
		if(drawable != null){
			int imageViewWidth = Util.dip2px(getContext(), 21);
			int imageViewHeight = Util.dip2px(getContext(), 34);
			// setCompoundDrawables draws with the bounds already on the drawable, so without the
			// 21 by 34 bounds set here the icon would have empty bounds.
			drawable.setBounds(0, 0, imageViewWidth, imageViewHeight);
		}
		int sdp10 = Util.dip2px(getContext(), 10);
		title.setCompoundDrawablePadding(sdp10);
		// Only the left slot is replaced; indexes 1, 2 and 3 of getCompoundDrawables are the top,
		// right and bottom drawables, passed back unchanged.
		title.setCompoundDrawables(drawable, title.getCompoundDrawables()[1], title.getCompoundDrawables()[2], title.getCompoundDrawables()[3]);
		title.setTextSize(13f);
		title.setGravity(Gravity.CENTER_VERTICAL);//设置内容垂直居中
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int sdp6 = Util.dip2px(getContext(), 6);
		// Margins are 18 left, 10 top, 6 right and 10 bottom, each passed through Util.dip2px.
		titleParams.setMargins(Util.dip2px(getContext(), 18), sdp10, sdp6, sdp10);//设置图标间距
		addView(title, titleParams);
	}
	
	private void initInputView(){
		//添加容器
		LinearLayout container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		//设置背景
		container.setBackgroundDrawable(Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));
		// Rows go in as SMS row, line, login password, line, payment password, so there is a
		// divider between each pair of rows but none after the last.
		initSMSCodeView(container);
		createSpliteLine(container);
		initLoginPwdView(container);
		createSpliteLine(container);
		initPayPwdView(container);
		
		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int sdp10 = Util.dip2px(getContext(), 10);
		int sdp6 = Util.dip2px(getContext(), 6);
		// Margins are 6 on each side, 0 on top and 10 below.
		viewParams.setMargins(sdp6, 0, sdp6, sdp10);
		addView(container, viewParams);
	}
	
	private void initSMSCodeView(LinearLayout container){
		// A RelativeLayout lets the code field and the button share one row 43 units high.
		RelativeLayout mobileRelativeView = new RelativeLayout(getContext());
		//添加验证码按钮
		UISmsCheckButton getPhoneCodeButton = new UISmsCheckButton(getContext(), false);
		getPhoneCodeButton.setId(ViewIds.SUMPAY_REGIST_SMS_CODE_BUTTON_ID);
		getPhoneCodeButton.setText("获取验证码");
		RelativeLayout.LayoutParams getPhoneCodeButtonParams = new RelativeLayout.LayoutParams(Util.dip2px(getContext(), 123), 
				Util.dip2px(getContext(), 43));
		// The button is 123 by 43 and pinned to the row's right edge.
		getPhoneCodeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mobileRelativeView.addView(getPhoneCodeButton, getPhoneCodeButtonParams);
		//创建短信验证码输入框
		EditText mobileEdit = new EditText(getContext());
		mobileEdit.setId(ViewIds.SUMPAY_REGIST_SMS_CODE_EDIT_TEXT_ID);
		mobileEdit.setLongClickable(false);//不可长按
		mobileEdit.setBackgroundDrawable(null);//无背景
		mobileEdit.setInputType(InputType.TYPE_CLASS_NUMBER);//数字
		mobileEdit.setHint("请输入短信验证码");
		mobileEdit.setTextSize(14);
		mobileEdit.setSingleLine(true);
		// The length filter stops input at 11 characters, and the number input type asks for a
		// digit keyboard.
		mobileEdit.setFilters(new InputFilter[]{new LengthFilter(11)});
		RelativeLayout.LayoutParams mobileEditParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				Util.dip2px(getContext(), 43));
		// LEFT_OF needs the button id set above; with MATCH_PARENT width, the field stretches from
		// the left edge up to the button's left side, so the two do not overlap.
		mobileEditParams.addRule(RelativeLayout.LEFT_OF, ViewIds.SUMPAY_REGIST_SMS_CODE_BUTTON_ID);
		mobileRelativeView.addView(mobileEdit, mobileEditParams);
		
		LinearLayout.LayoutParams mobileParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 43));
		container.addView(mobileRelativeView, mobileParams);
	}
	
	private void initLoginPwdView(LinearLayout container){
		// Passes null as the second constructor argument; the 20 given to setMaxLength matches the
		// payment password field.
		SumpayPasswdEdit loginPasswdEdit = new SumpayPasswdEdit(getContext(), null);
		loginPasswdEdit.setId(ViewIds.SUMPAY_REGIST_LOGIN_PASSWD_EDIT_TEXT_ID);
		loginPasswdEdit.setBackgroundDrawable(null);
		loginPasswdEdit.setTextSize(14);
		loginPasswdEdit.setSingleLine(true);
		loginPasswdEdit.setMaxLength(20);
		loginPasswdEdit.setHint("请输入登录密码");
		//设置布局
		LinearLayout.LayoutParams loginPasswdEditParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.dip2px(getContext(), 43));
		container.addView(loginPasswdEdit, loginPasswdEditParams);
	}
	
	private void initPayPwdView(LinearLayout container){
		// Built the same way as the login field and different only in id and hint, so the two
		// fields are told apart by id.
		SumpayPasswdEdit tradePaypwdEdit = new SumpayPasswdEdit(getContext(), null);
		tradePaypwdEdit.setId(ViewIds.SUMPAY_REGIST_PAYMENT_PASSWD_EDIT_TEXT_ID);
		tradePaypwdEdit.setBackgroundDrawable(null);
		tradePaypwdEdit.setTextSize(14);
		tradePaypwdEdit.setSingleLine(true);
		tradePaypwdEdit.setMaxLength(20);
		tradePaypwdEdit.setHint("请输入支付密码");
		//设置布局
		LinearLayout.LayoutParams tradePsspwdParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.dip2px(getContext(), 43));
		container.addView(tradePaypwdEdit, tradePsspwdParams);
	}
	
	/**
	 * Called with this, so the tip goes into the outer layout below the divider, not into the
	 * input box; margins are 6 on each side and 10 above and below.
	 */
	private void initTipsTextView(LinearLayout container){
		UIQuotaTipView quotaTip = new UIQuotaTipView(getContext());
		LinearLayout.LayoutParams quotaTipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
		int sdp10 = Util.dip2px(getContext(), 10);
		int sdp6 = Util.dip2px(getContext(), 6);
		quotaTipParams.setMargins(sdp6, sdp10, sdp6, sdp10);
		container.addView(quotaTip, quotaTipParams);
	}
	
	private void initConfirmButton(){
		UIOrangeButton confirmButton = new UIOrangeButton(getContext());
		// The same id is used for the confirm button in the first registration view.
		confirmButton.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
		confirmButton.setText("确定");
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.dip2px(getContext(), 40));
		int sdp5 = Util.dip2px(getContext(), 5);
		int sdp10 = Util.dip2px(getContext(), 10);
		// The button is 40 high, with margins of 5 on each side and 10 above and below.
		confirmParams.setMargins(sdp5, sdp10, sdp5, sdp10);
		addView(confirmButton, confirmParams);
	}
	
	/**
	 * 创建分割线
	 * @param Container
	 */
	private void createSpliteLine(LinearLayout Container){
		// Appends a full-width, 1-unit-high opaque line to the LinearLayout passed in, so one
		// helper makes the dividers both inside the input box and on the outer layout.
		View splitline = new View(getContext());
		splitline.setBackgroundColor(0xffc8c8c8);
		LinearLayout.LayoutParams splitlineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				Util.dip2px(getContext(), 1));
		Container.addView(splitline, splitlineParams);
	}
}
