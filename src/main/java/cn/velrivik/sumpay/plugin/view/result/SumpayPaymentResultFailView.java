/*
 * Builds the payment-failed result screen in code on top of SumpayPaymentBaseNavigationView.
 * initView runs the base setup first and paints a light grey background. It then appends three
 * blocks in a fixed order: an icon-and-message header, a white panel of five labelled order rows,
 * and a row holding a cancel button and a retry button. The order rows and both buttons are given
 * ids from ViewIds, so they can be located by id after construction. Sizes go through Util.dip2px
 * so that they scale with screen density.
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
import cn.velrivik.sumpay.plugin.widget.button.UIGreyButton;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;
import cn.velrivik.sumpay.plugin.widget.info.UIInfoHorizontal;
import cn.velrivik.sumpay.plugin.widget.navigationbar.UINavigationBar;

public class SumpayPaymentResultFailView extends SumpayPaymentBaseNavigationView{
	public SumpayPaymentResultFailView(Context context) {
		super(context);
	}
	
	/**
	 * Calls super first, so these blocks come after whatever the base view adds. Each init method
	 * appends with addView, so the three calls must stay in this order to keep header, panel and
	 * buttons in sequence.
	 */
	@Override
	protected void initView() {
		super.initView();
		setBackgroundColor(0xFFF0F0F0);
		initSuccessView();
		initOrerInfoView();
		initButtons();
	}
	
	/**
	 * Replaces the base hook with a bare UINavigationBar, built with a null second argument and
	 * added with default layout params.
	 */
	@Override
	protected void initNavigationBar() {
		UINavigationBar navigationBar = new UINavigationBar(getContext(), null);
		addView(navigationBar);
	}
	
	/**
	 * 初始化支付结果视图
	 */
	private void initSuccessView(){
		// A LinearLayout is horizontal by default, so the icon and the message sit side by side
		// and are centred together inside the strip.
		LinearLayout successLinearLayout = new LinearLayout(getContext());
		successLinearLayout.setGravity(Gravity.CENTER);
		
		ImageView successImageView = new ImageView(getContext());
		successImageView.setImageDrawable(
				Util.getDrawableFromAssets(getContext(), "sp_payment_fail_icon.png"));		
		// The icon is fixed at 38dp square, converted to pixels for the current density.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				Util.dip2px(getContext(), 38),
				Util.dip2px(getContext(), 38));
		successLinearLayout.addView(successImageView, lp);
		
		TextView textView = new TextView(getContext());
		textView.setText("支付失败！");
		// Opaque orange, the same colour used for the success message.
		textView.setTextColor(0xFFFF6600);
		textView.setTextSize(27);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		successLinearLayout.addView(textView, lp);
		
		// The header fills the width and is a fixed 78dp tall whatever its content measures.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				Util.dip2px(getContext(), 78));
		addView(successLinearLayout, lp);
	}
	
	/**
	 * 初始化订单信息视图
	 */
	private void initOrerInfoView(){
		LinearLayout linearLayout = new LinearLayout(getContext());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(0xFFFFFFFF);
		
		int padding = Util.dip2px(getContext(), 16);
		// The same 16dp pad on all four sides keeps the rows off the white panel's edges.
		linearLayout.setPadding(padding, padding, padding, padding);
		
		UIInfoHorizontal productNameView = new UIInfoHorizontal(getContext(), "商品信息 - ");
		// Each row gets a fixed id so that its content view can be found and filled after
		// construction.
		productNameView.setId(ViewIds.UI_PRODUCT_NAME_TEXT_VIEW_ID);
		productNameView.getContentView().setTextSize(15);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only the first row gets a 7dp top margin and only the last row a 7dp bottom margin. With
		// the 16dp padding, the rows therefore start 23dp below the panel's top and end 23dp above
		// its bottom, while the middle rows use default params with no margin.
		lp.setMargins(0, Util.dip2px(getContext(), 7), 0, 0);
		linearLayout.addView(productNameView, lp);
		
		UIInfoHorizontal amountView = new UIInfoHorizontal(getContext(), "实付金额 - ");
		amountView.setId(ViewIds.UI_AMOUNT_TEXT_VIEW_ID);
		amountView.getContentView().setTextSize(15);
		linearLayout.addView(amountView);
		
		UIInfoHorizontal merchantNameView = new UIInfoHorizontal(getContext(), "商户名称 - ");
		merchantNameView.setId(ViewIds.UI_MERCHANT_NAME_TEXT_VIEW_ID);
		merchantNameView.getContentView().setTextSize(15);
		linearLayout.addView(merchantNameView);
		
		UIInfoHorizontal orderIdView = new UIInfoHorizontal(getContext(), "订单编号 - ");
		orderIdView.setId(ViewIds.UI_ORDER_ID_TEXT_VIEW_ID);
		orderIdView.getContentView().setTextSize(15);
		linearLayout.addView(orderIdView);
		
		UIInfoHorizontal transOnView = new UIInfoHorizontal(getContext(), "交易时间 - ");
		transOnView.setId(ViewIds.UI_TRANS_TIME_TEXT_VIEW_ID);
		transOnView.getContentView().setTextSize(15);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, Util.dip2px(getContext(), 7));
		linearLayout.addView(transOnView, lp);
		
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(linearLayout, lp);
	}
	
	/**
	 * 初始按钮视图
	 */
	private void initButtons(){
		// Left at the default horizontal orientation, so the two buttons sit side by side.
		LinearLayout buttonContainerView = new LinearLayout(getContext());
        UIGreyButton cancelButton = new UIGreyButton(getContext());
        cancelButton.setId(ViewIds.UI_CANCEL_BUTTON_ID);
        cancelButton.setText("取消");
        // Both buttons use the same width spec and weight 1, so the container splits its width
        // evenly between them. The 2dp inner margin on each button leaves a 4dp gap between them.
        LinearLayout.LayoutParams 
		lp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT,
        		Util.dip2px(getContext(), 40),
        		1
        		);
		lp.setMargins(0, 0, Util.dip2px(getContext(), 2), 0);
        buttonContainerView.addView(cancelButton, lp); 
        
        UIOrangeButton reBuyButton = new UIOrangeButton(getContext());
        // The retry button carries the confirm id, the same id the success screen gives its single
        // button.
        reBuyButton.setId(ViewIds.UI_CONFIRM_BUTTON_ID);
        reBuyButton.setText("重新支付");
        lp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT,
        		Util.dip2px(getContext(), 40),
        		1
        		);
        lp.setMargins(Util.dip2px(getContext(), 2), 0, 0, 0);
        buttonContainerView.addView(reBuyButton, lp); 
        
        lp = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.FILL_PARENT, 
        		LinearLayout.LayoutParams.WRAP_CONTENT
        		);
        // The button row is inset 10dp from each side and 25dp above and below.
        int margin = Util.dip2px(getContext(), 10);
        int bottomMarin = Util.dip2px(getContext(), 25); 
        lp.setMargins(
        		margin, bottomMarin, 
        		margin, bottomMarin);
        addView(buttonContainerView, lp);
	}
}
