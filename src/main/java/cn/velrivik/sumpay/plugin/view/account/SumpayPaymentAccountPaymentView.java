/*
 * Builds, entirely in code, a scrollable payment page: a heading, a box with the account number
 * and available balance, a section for choosing another payment method (bank card or prepaid
 * card), a password field and a confirm button. The constructor calls initView, which puts one
 * vertical column inside this ScrollView and passes it to a chain of init methods. Each method
 * appends its views to the column in call order, so the order of calls in initView is the
 * top-to-bottom order on screen. The class keeps no fields: views that carry data or change later
 * get ids from ViewIds, and several start hidden with View.GONE.
 */
package cn.velrivik.sumpay.plugin.view.account;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.checkbox.UIDefaultCheckBox;
import cn.velrivik.sumpay.plugin.widget.edit.passwd.SumpayPasswdEdit;

/**
 * @Description: 收银台-统统付账户支付页面
 */

public class SumpayPaymentAccountPaymentView extends ScrollView {
	
	/**
	 * The whole view tree is built during construction, so the page is complete before it is
	 * attached; no XML layout is inflated.
	 */
	public SumpayPaymentAccountPaymentView(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		setBackgroundColor(0xfff0f0f0);
		setVerticalScrollBarEnabled(false);
		FrameLayout.LayoutParams linearLayoutParams = 
			new FrameLayout.LayoutParams(-1, -1);
		// -1 is MATCH_PARENT in both directions, asking the parent to give this page its full
		// width and height.
		setLayoutParams(linearLayoutParams);
		LinearLayout linearLayout = new LinearLayout(getContext());
		FrameLayout.LayoutParams lp = 
				new FrameLayout.LayoutParams(-1, -2);
			linearLayout.setLayoutParams(lp);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		addView(linearLayout);
		/*
		 * 初始化统统付账户支付View
		 */
		initTitleView(linearLayout, "统统付账户支付");
		/*
		 * 初始化账户信息View
		 */
		initAccoountInfoView(linearLayout); 
		/*
		 * 分割线
		 */
		createSpliteLine(linearLayout);
		/*
		 * 使用其他付款方式
		 */
		initOtherChannelTitleView(linearLayout); 
		
		/*
		 * 初始化银行卡支付选择View
		 */
		initBankCardSelectView(linearLayout); 
		
		/*
		 * 初始化预付卡支付选择View
		 */
		initSumpayCardSelectView(linearLayout);
		
		/*
		 * 分割线
		 */
		createSpliteLine(linearLayout);
		/*
		 * 初始化支付密码View
		 */
		initPayPwdView(linearLayout);
		/*
		 * 初始化确定按钮
		 */
		initConfirmButton(linearLayout);
	}
	
	/**
	 * Adds a full-width row 34 dp high (sizes go through Util.dip2px), with the given text centred
	 * vertically and inset 11 dp from the left. initView uses it once, for the page heading.
	 */
	private void initTitleView(LinearLayout parent, String title) {
		TextView titleView = new TextView(getContext());
		FrameLayout.LayoutParams titleViewParams = 
			new FrameLayout.LayoutParams(-1, Util.dip2px(getContext(), 34));
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setText(title);
		titleView.setTextColor(0xff666666);
		titleView.setPadding(Util.dip2px(getContext(), 11), 0, 0, 0);
		// parent is a LinearLayout, so these FrameLayout params are converted to LinearLayout
		// params when the view is added; width and height carry over.
		parent.addView(titleView, titleViewParams);
	}
	
	/**
	 * Groups the account row, a divider and the balance row in one vertical box with the shared
	 * input background. The box is inset 6 dp at the sides and 8 dp below, which keeps it apart
	 * from the divider that initView adds right after it.
	 */
	private void initAccoountInfoView(LinearLayout parent) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(
			Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));
		/*
		 * 初始化统统付账户
		 */
		initAccountNoView(layout);
		/*
		 * 分割线
		 */
		createSpliteLine(layout);
		/*
		 * 可用余额
		 */
		initBalanceView(layout);
		LinearLayout.LayoutParams layoutParams = 
			new LinearLayout.LayoutParams(-1, -2);
		int margin = Util.dip2px(getContext(), 6);
		layoutParams.setMargins(margin, 0, margin, Util.dip2px(getContext(), 8));
		parent.addView(layout, layoutParams);
	}
	
	/**
	 * Row 43 dp high: a fixed 90 dp label column on the left, and the account text filling the
	 * rest. The balance label below is also 90 dp wide, which lines up the two value texts.
	 */
	private void initAccountNoView(LinearLayout parent) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER_VERTICAL);
		/*
		 * 统统付账户标题TextView
		 */
		TextView titleView = new TextView(getContext());
		titleView.setText("统统付账户");
		titleView.setTextSize(13);
		titleView.setGravity(Gravity.LEFT);
		titleView.setTextColor(0xff666666);
		titleView.setPadding(Util.dip2px(getContext(), 12), 0, 0, 0);
		LinearLayout.LayoutParams titleViewParams = 
			new LinearLayout.LayoutParams(Util.dip2px(getContext(), 90), -2);
		layout.addView(titleView, titleViewParams);
		
		/*
		 * 统统付账户TextView
		 */
		TextView accountView = new TextView(getContext());
		// The account text starts empty. No reference to it is kept, so this id is the only way to
		// reach the view and fill it in later.
		accountView.setId(ViewIds.SUMPAY_ACCOUNT_ACCOUNT_NO_TEXT_VIEW_ID);
		accountView.setTextSize(19);
		accountView.setGravity(Gravity.LEFT);
		LinearLayout.LayoutParams accountViewParams = 
			new LinearLayout.LayoutParams(-1, -2);
		layout.addView(accountView, accountViewParams);
		
		FrameLayout.LayoutParams layoutParams = 
			new FrameLayout.LayoutParams(-1, Util.dip2px(getContext(), 43));
		parent.addView(layout, layoutParams);
	}
	
	/**
	 * Uses a RelativeLayout because the balance text has to sit between the label on the left and
	 * the checkbox on the right. Its RIGHT_OF and LEFT_OF rules point at those two views by id, so
	 * both ids must be set or the rules have nothing to anchor to.
	 */
	private void initBalanceView(LinearLayout parent) {
		RelativeLayout layout = new RelativeLayout(getContext());
		/*
		 * 可用余额标题TextView
		 */
		TextView titleView = new TextView(getContext());
		// This id also positions the balance text, not just lookup: the balance text is placed
		// RIGHT_OF it.
		titleView.setId(ViewIds.SUMPAY_ACCOUNT_ACCOUNT_BALANCE_TITLE_TEXT_VIEW_ID);
		titleView.setText("可用余额");
		titleView.setTextSize(13);
		titleView.setGravity(Gravity.LEFT);
		titleView.setTextColor(0xff666666);
		titleView.setPadding(Util.dip2px(getContext(), 12), 0, 0, 0);
		RelativeLayout.LayoutParams titleViewParams = 
			new RelativeLayout.LayoutParams(Util.dip2px(getContext(), 90), -2);
		titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(titleView, titleViewParams);
		
		/*
		 * 可用余额CheckBox
		 */
		UIDefaultCheckBox checkBox = new UIDefaultCheckBox(getContext());
		checkBox.setId(ViewIds.SUMPAY_ACCOUNT_ACCOUNT_BALANCE_CHECK_BOX_ID);
		// Starts checked, so the balance is selected by default. The checkbox is a 22 dp square
		// pinned to the right edge with a 10 dp right margin.
		checkBox.setChecked(true);
		int dp = Util.dip2px(getContext(), 22);
		RelativeLayout.LayoutParams checkBoxParams = 
			new RelativeLayout.LayoutParams(dp, dp);
		checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		checkBoxParams.setMargins(0, 0, Util.dip2px(getContext(), 10), 0);
		layout.addView(checkBox, checkBoxParams);
		
		/*
		 * 可用余额TextView
		 */
		TextView balanceView = new TextView(getContext());
		balanceView.setId(ViewIds.SUMPAY_ACCOUNT_ACCOUNT_BALANCE_TEXT_VIEW_ID);
		balanceView.setTextSize(19);
		balanceView.setGravity(Gravity.LEFT);
		RelativeLayout.LayoutParams balanceViewParams = 
			new RelativeLayout.LayoutParams(-1, -2);
		balanceViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		balanceViewParams.addRule(RelativeLayout.RIGHT_OF, 
				ViewIds.SUMPAY_ACCOUNT_ACCOUNT_BALANCE_TITLE_TEXT_VIEW_ID);
		balanceViewParams.addRule(RelativeLayout.LEFT_OF,
				ViewIds.SUMPAY_ACCOUNT_ACCOUNT_BALANCE_CHECK_BOX_ID);
		balanceViewParams.setMargins(0, 0, Util.dip2px(getContext(), 10), 0);
		layout.addView(balanceView, balanceViewParams);
		
		FrameLayout.LayoutParams layoutParams = 
			new FrameLayout.LayoutParams(-1, Util.dip2px(getContext(), 43));
		parent.addView(layout, layoutParams);
	}
	
	/**
	 * Header row for the other payment methods. The checkbox on its right is created GONE, so at
	 * first only the text shows. The row stays 34 dp high because its height is fixed.
	 */
	private void initOtherChannelTitleView(LinearLayout parent) {
		RelativeLayout layout = new RelativeLayout(getContext());
		/*
		 * 使用其他付款方式标题TextView
		 */
		TextView titleView = new TextView(getContext());
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setText("使用其他付款方式");
		titleView.setPadding(Util.dip2px(getContext(), 11), 0, 0, 0);
		RelativeLayout.LayoutParams titleViewParams = 
			new RelativeLayout.LayoutParams(-2, -2);
		titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(titleView, titleViewParams);
		
		/*
		 * 使用其他付款方式标题TextView CheckBox
		 */
		UIDefaultCheckBox checkBox = new UIDefaultCheckBox(getContext());
		checkBox.setId(ViewIds.SUMPAY_ACCOUNT_OTHER_PAYMENT_CHANNEL_CHECK_BOX_ID);
		checkBox.setVisibility(View.GONE);
		int dp = Util.dip2px(getContext(), 22);
		RelativeLayout.LayoutParams checkBoxParams = 
			new RelativeLayout.LayoutParams(dp, dp);
		checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		checkBoxParams.setMargins(0, 0, Util.dip2px(getContext(), 16), 0);
		layout.addView(checkBox, checkBoxParams);
		
		FrameLayout.LayoutParams layoutParams = 
				new FrameLayout.LayoutParams(-1, Util.dip2px(getContext(), 34));
		parent.addView(layout, layoutParams);
	}
	
	/**
	 * Builds a card box whose first row is 43 dp high and tagged with an id; it shows the label
	 * and a right arrow. Below it a 1 dp divider and a 43 dp card-number line are created GONE.
	 * The box therefore starts one row high and grows by 44 dp when both hidden views are made
	 * VISIBLE.
	 */
	private void initBankCardSelectView(LinearLayout parent) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(
			Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout selectLayout = new RelativeLayout(getContext());
		// The id is on the whole select row rather than on the text, so the full 43 dp row can be
		// found as a single target.
		selectLayout.setId(ViewIds.SUMPAY_ACCOUNT_SELECT_BANK_CARD_LAYOUT_ID);
		/*
		 * 银行卡支付
		 */
		TextView selectTextView = new TextView(getContext());
		selectTextView.setText("银行卡付款");
		selectTextView.setPadding(Util.dip2px(getContext(), 12), 0, 0, 0);
		selectTextView.setTextSize(14);
		selectTextView.setTextColor(0xff666666);
		RelativeLayout.LayoutParams selectTextViewParams = 
			new RelativeLayout.LayoutParams(-2, -2);
		selectTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		selectTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		selectLayout.addView(selectTextView, selectTextViewParams);
		
		/*
		 * 右箭头
		 */
		ImageView arrowImg = new ImageView(getContext());
		arrowImg.setImageDrawable(
			Util.getDrawableFromAssets(getContext(), "sp_right_arrow.png"));
		RelativeLayout.LayoutParams arrowImgParams = 
			new RelativeLayout.LayoutParams(Util.dip2px(getContext(), 7), 
				Util.dip2px(getContext(), 11));
		arrowImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowImgParams.setMargins(0, 0, Util.dip2px(getContext(), 17), 0);
		selectLayout.addView(arrowImg, arrowImgParams);
		
		FrameLayout.LayoutParams selectLayoutParams = 
			new FrameLayout.LayoutParams(-1, Util.dip2px(getContext(), 43));
		layout.addView(selectLayout, selectLayoutParams);
		
		/*
		 * 分割线
		 */
		View cardInfoSpliteView = new View(getContext());
		cardInfoSpliteView.setId(ViewIds.SUMPAY_ACCOUNT_SELECT_BANK_CARD_SPLITE_LINE_ID);
		cardInfoSpliteView.setBackgroundColor(0xffc8c8c8);
		// Hidden together with the card-number line below; showing one without the other leaves a
		// bare divider or an undivided line.
		cardInfoSpliteView.setVisibility(View.GONE);
		FrameLayout.LayoutParams cardInfoSpliteViewParams = 
			new FrameLayout.LayoutParams(-1, Util.dip2px(getContext(), 1));
		layout.addView(cardInfoSpliteView, cardInfoSpliteViewParams);
		
		/*
		 * 银行卡卡号
		 */
		TextView cardTextView = new TextView(getContext());
		cardTextView.setId(ViewIds.SUMPAY_ACCOUNT_SELECT_BANK_CARD_INFO_TEXT_VIEW_ID);
		cardTextView.setTextSize(15);
		cardTextView.setPadding(Util.dip2px(getContext(), 12), 0, 0, 0);
		cardTextView.setGravity(Gravity.CENTER_VERTICAL);
		cardTextView.setVisibility(View.GONE);
		FrameLayout.LayoutParams cardTextViewParams = 
			new FrameLayout.LayoutParams(-1, Util.dip2px(getContext(), 43));
		layout.addView(cardTextView, cardTextViewParams);
		
		LinearLayout.LayoutParams layoutParams = 
			new LinearLayout.LayoutParams(-1, -2);
		int margin = Util.dip2px(getContext(), 6);
		// No top or bottom margin, so this box sits directly under the header row. The 10 dp gap
		// below it comes from the top margin of the prepaid box.
		layoutParams.setMargins(margin, 0, margin, 0);
		
		parent.addView(layout, layoutParams);
	}
	
	/**
	 * Same structure as the bank-card box, with its own ids so each box can be shown and filled
	 * independently. The two builders are separate copies, so a layout change to one does not
	 * reach the other.
	 */
	private void initSumpayCardSelectView(LinearLayout parent) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundDrawable(
			Util.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));
		layout.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout selectLayout = new RelativeLayout(getContext());
		selectLayout.setId(ViewIds.SUMPAY_ACCOUNT_SELECT_SUMPAY_CARD_LAYOUT_ID);
		/*
		 * 预付卡支付
		 */
		TextView selectTextView = new TextView(getContext());
		selectTextView.setText("预付卡付款");
		selectTextView.setPadding(Util.dip2px(getContext(), 12), 0, 0, 0);
		selectTextView.setTextSize(14);
		selectTextView.setTextColor(0xff666666);
		RelativeLayout.LayoutParams selectTextViewParams = 
			new RelativeLayout.LayoutParams(-2, -2);
		selectTextViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		selectTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		selectLayout.addView(selectTextView, selectTextViewParams);
		
		/*
		 * 右箭头
		 */
		ImageView arrowImg = new ImageView(getContext());
		arrowImg.setImageDrawable(
			Util.getDrawableFromAssets(getContext(), "sp_right_arrow.png"));
		RelativeLayout.LayoutParams arrowImgParams = 
			new RelativeLayout.LayoutParams(Util.dip2px(getContext(), 7), 
				Util.dip2px(getContext(), 11));
		arrowImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowImgParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowImgParams.setMargins(0, 0, Util.dip2px(getContext(), 17), 0);
		selectLayout.addView(arrowImg, arrowImgParams);
		
		FrameLayout.LayoutParams selectLayoutParams = 
			new FrameLayout.LayoutParams(-1, Util.dip2px(getContext(), 43));
		layout.addView(selectLayout, selectLayoutParams);
		
		/*
		 * 分割线
		 */
		View cardInfoSpliteView = new View(getContext());
		cardInfoSpliteView.setId(ViewIds.SUMPAY_ACCOUNT_SELECT_SUMPAY_CARD_SPLITE_LINE_ID);
		cardInfoSpliteView.setBackgroundColor(0xffc8c8c8);
		cardInfoSpliteView.setVisibility(View.GONE);
		FrameLayout.LayoutParams cardInfoSpliteViewParams = 
			new FrameLayout.LayoutParams(-1, Util.dip2px(getContext(), 1));
		layout.addView(cardInfoSpliteView, cardInfoSpliteViewParams);
		
		/*
		 * 预付卡卡号
		 */
		TextView cardTextView = new TextView(getContext());
		cardTextView.setId(ViewIds.SUMPAY_ACCOUNT_SELECT_SUMPAY_CARD_INFO_TEXT_VIEW_ID);
		cardTextView.setTextSize(15);
		cardTextView.setPadding(Util.dip2px(getContext(), 12), 0, 0, 0);
		cardTextView.setGravity(Gravity.CENTER_VERTICAL);
		cardTextView.setVisibility(View.GONE);
		FrameLayout.LayoutParams cardTextViewParams = 
			new FrameLayout.LayoutParams(-1, Util.dip2px(getContext(), 43));
		layout.addView(cardTextView, cardTextViewParams);
		
		LinearLayout.LayoutParams layoutParams = 
			new LinearLayout.LayoutParams(-1, -2);
		int margin = Util.dip2px(getContext(), 6);
		// The 10 dp top margin separates this box from the bank-card box. The 8 dp bottom margin
		// separates it from the divider that initView adds next.
		layoutParams.setMargins(margin, Util.dip2px(getContext(), 10), margin, Util.dip2px(getContext(), 8));
		
		parent.addView(layout, layoutParams);
	}
	
	private void initPayPwdView(LinearLayout parent) {
		// Password input: single line, at most 20 characters through setMaxLength, and a hint
		// while it is empty. Its ViewIds id is the way to reach the entered value, since no
		// reference is kept.
		SumpayPasswdEdit edit = new SumpayPasswdEdit(getContext(), null);
		edit.setId(ViewIds.SUMPAY_ACCOUNT_PAYMENT_PASSWD_EDIT_ID);
		edit.setBackgroundDrawable(
			Util.getDrawableFromAssets(getContext(), 
					"sp_input_view_background.9.png"));
		edit.setTextSize(14);
		edit.setSingleLine(true);
		edit.setMaxLength(20);
		edit.setPadding(Util.dip2px(getContext(), 5), 
			0, 0, 0);
		edit.setHint("统统付支付密码");
		LinearLayout.LayoutParams layoutParams = 
			new LinearLayout.LayoutParams(-1, Util.dip2px(getContext(), 43));
		// The side margin here is 5 dp, while the boxes above use 6 dp, so this field is slightly
		// wider than they are.
		int margin = Util.dip2px(getContext(), 5);
		layoutParams.setMargins(margin, Util.dip2px(getContext(), 10), margin, 0);
		parent.addView(edit, layoutParams);
	}
	
	/**
	 * Full-width 40 dp button with 10 dp above and below. No click listener is set here, so any
	 * handling has to be attached through UI_CONFIRM_BUTTON_ID.
	 */
	private void initConfirmButton(LinearLayout parent) {
		UIOrangeButton confirm = new UIOrangeButton(getContext());
		confirm.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
		confirm.setText("确定");
		LinearLayout.LayoutParams confirmlp = 
			new LinearLayout.LayoutParams(-1, Util.dip2px(getContext(), 40));
		int margin = Util.dip2px(getContext(), 5);
		confirmlp.setMargins(margin, Util.dip2px(getContext(), 10), 
			margin, Util.dip2px(getContext(), 10));
		parent.addView(confirm, confirmlp);
	}
	
	/**
	 * Appends a full-width 1 dp divider in a fixed grey. It is called inside the account box and
	 * twice in initView. Each call creates a new View because a View can have only one parent.
	 */
	private void createSpliteLine(LinearLayout linearLayout) {
		View view = new View(getContext());
		view.setBackgroundColor(0xffc8c8c8);
		FrameLayout.LayoutParams lp = 
			new FrameLayout.LayoutParams(-1, Util.dip2px(getContext(), 1));
		linearLayout.addView(view, lp);
	}

}
