/*
 * Builds the payment-succeeded result screen in code on top of SumpayPaymentBaseNavigationView.
 * After the base setup and a light grey background, it appends a centred success icon with a
 * message, then a white panel of five labelled order rows, then a single full-width confirm
 * button. The rows and the button carry the same ViewIds ids that the failed screen uses, so a
 * lookup by one of these ids finds the matching view on either screen.
 */
package cn.velrivik.sumpay.plugin.view.result;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.info.UIInfoHorizontal;
import cn.velrivik.sumpay.plugin.widget.navigationbar.UINavigationBar;

/**
 * 支付完成视图
 */
public class SumpayPaymentResultSuccessView extends
		SumpayPaymentBaseNavigationView {
	public SumpayPaymentResultSuccessView(Context context) {
		super(context);
	}

	/**
	 * Base setup runs first, and the three blocks are appended in this order after whatever the
	 * base adds.
	 */
	@Override
	protected void initView() {
		super.initView();
		setBackgroundColor(0xFFF0F0F0);
		initSuccessView();
		initOrerInfoView();
		initConfirmButton();
	}

	/**
	 * Adds the same bare navigation bar as the failed screen.
	 */
	@Override
	protected void initNavigationBar() {
		UINavigationBar navigationBar = new UINavigationBar(getContext(), null);
		addView(navigationBar);
	}

	/**
	 * 初始化支付完成视图
	 */
	private void initSuccessView() {
		// Horizontal by default, so the 38dp icon and the orange 27sp message are centred together
		// inside a 78dp-high strip that fills the width.
		LinearLayout successLinearLayout = new LinearLayout(getContext());
		successLinearLayout.setGravity(Gravity.CENTER);

		ImageView successImageView = new ImageView(getContext());
		successImageView.setImageDrawable(Util.getDrawableFromAssets(
				getContext(), "sp_payment_success_icon.png"));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.dip2px(getContext(), 38),
				Util.dip2px(getContext(), 38));
		successLinearLayout.addView(successImageView, lp);

		TextView textView = new TextView(getContext());
		textView.setText("支付成功！");
		textView.setTextColor(0xFFFF6600);
		textView.setTextSize(27);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		successLinearLayout.addView(textView, lp);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.dip2px(getContext(), 78));
		addView(successLinearLayout, lp);
	}

	/**
	 * 初始化订单信息视图
	 */
	private void initOrerInfoView() {
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// A white panel with 16dp padding. The first row adds a 7dp top margin and the last row a
		// 7dp bottom margin, so the rows start 23dp below the panel's top edge and end 23dp above
		// its bottom.
		linearLayout.setBackgroundColor(0xFFFFFFFF);

		int padding = Util.dip2px(getContext(), 16);
		linearLayout.setPadding(padding, padding, padding, padding);

		UIInfoHorizontal productNameView = new UIInfoHorizontal(getContext(),
				"商品信息 - ");
		// The ids let each row's content view be found and filled after construction. The content
		// text is set to 15sp.
		productNameView.setId(ViewIds.UI_PRODUCT_NAME_TEXT_VIEW_ID);
		productNameView.getContentView().setTextSize(15);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, Util.dip2px(getContext(), 7), 0, 0);
		linearLayout.addView(productNameView, lp);

		UIInfoHorizontal amountView = new UIInfoHorizontal(getContext(),
				"实付金额 - ");
		amountView.setId(ViewIds.UI_AMOUNT_TEXT_VIEW_ID);
		amountView.getContentView().setTextSize(15);
		// The middle rows are added with default params, so they carry no extra margin.
		linearLayout.addView(amountView);

		UIInfoHorizontal merchantNameView = new UIInfoHorizontal(getContext(),
				"商户名称 - ");
		merchantNameView.setId(ViewIds.UI_MERCHANT_NAME_TEXT_VIEW_ID);
		merchantNameView.getContentView().setTextSize(15);
		linearLayout.addView(merchantNameView);

		UIInfoHorizontal orderIdView = new UIInfoHorizontal(getContext(),
				"订单编号 - ");
		orderIdView.setId(ViewIds.UI_ORDER_ID_TEXT_VIEW_ID);
		orderIdView.getContentView().setTextSize(15);
		linearLayout.addView(orderIdView);

		UIInfoHorizontal transOnView = new UIInfoHorizontal(getContext(),
				"交易时间 - ");
		transOnView.setId(ViewIds.UI_TRANS_TIME_TEXT_VIEW_ID);
		transOnView.getContentView().setTextSize(15);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, Util.dip2px(getContext(), 7));
		linearLayout.addView(transOnView, lp);

		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(linearLayout, lp);
	}

	/**
	 * 初始确定按钮视图
	 */
	private void initConfirmButton() {
		UIOrangeButton confirmButton = new UIOrangeButton(getContext());
		// Uses UI_CONFIRM_BUTTON_ID, the same id the failed screen gives its retry button.
		confirmButton.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
		confirmButton.setText("确定");
		// The button fills the width and is 40dp tall, inset 10dp at the sides and 25dp above and
		// below.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				Util.dip2px(getContext(), 40));
		lp.setMargins(Util.dip2px(getContext(), 10), Util.dip2px(getContext(),
				25), Util.dip2px(getContext(), 10),
				Util.dip2px(getContext(), 25));
		addView(confirmButton, lp);
	}
}
