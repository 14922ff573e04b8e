/*
 * Shows order details in a white vertical card. Product and amount rows are always visible. A
 * block of merchant, order-number and trade-time rows is hidden by default, and a small toggle
 * button sits under it. Each click flips the block between GONE and VISIBLE and swaps the button
 * image. The image needed is loaded lazily from assets, and the other one is dropped. On detach,
 * any drawable still held has its bitmap recycled and is released. Rows carry ViewIds ids, so
 * their content is filled in by id lookup.
 */
package cn.velrivik.sumpay.plugin.widget.layout.orderinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.info.UIAmountInfoHorizontal;
import cn.velrivik.sumpay.plugin.widget.info.UIInfoHorizontal;

/**
 * 详细商品信息View
 * 
 * 示例:
 * 商品信息含有商品信息,应付金额,商户名称,订单编号,交易时间
 * 
 * -------------------------
 * 商品信息 : 这是xxxxxxxx
 * 应付金额 : 176.00
 * ------------------------
 * 商户名称 : xxxxxxxx
 * 订单编号 : 1232131312
 * 交易时间 ：2013-12-12 12:01:00
 * 
 */
public class UIOrderInfoView extends LinearLayout {
	
	/**
	 * The collapsible block; the click handler treats its visibility as the expanded or collapsed
	 * state.
	 */
	private LinearLayout subOrderInfoLayout;
	/**
	 * Button image for the expanded state, loaded on first expand and nulled on collapse.
	 */
	private Drawable pullBackgroundDrawable;
	/**
	 * Button image for the collapsed state, loaded at build time and nulled on expand.
	 */
	private Drawable pushBackgroundDrawable;
	
	public UIOrderInfoView(Context context) {
		super(context);
		this.initView();
	}

	private void initView(){
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setBackgroundColor(0xFFFFFFFF);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(layoutParams);
		// 17dp padding on left, top and right; the bottom is 0, so the toggle button's margin sets
		// the lower spacing.
		int padding = Util.dip2px(getContext(), 17);
		this.setPadding(padding, padding, padding, 0);
		this.initMainOrderInfo();
		this.initSubOrderInfo();
		this.initPullBackButton();
	}
	
	/**
	 * 初始化交易信息
	 */
	private void initMainOrderInfo(){
		UIInfoHorizontal productInfoView = new UIInfoHorizontal(getContext(), "商品信息 - ");
		productInfoView.setId(ViewIds.HOMEPAGE_ORDER_INFO_PRODCUT_NAME_VIEW_ID);
		productInfoView.setContentTextSize(15f);
		this.addView(productInfoView);
		UIAmountInfoHorizontal amountInfoView = new UIAmountInfoHorizontal(getContext(), "应付金额 - ");
		amountInfoView.setId(ViewIds.HOMEPAGE_ORDER_INFO_AMOUNT_VIEW_ID);
		// Reuses the params the amount row set on itself and adds a 10dp top margin; this assumes
		// they are LinearLayout params.
		LayoutParams layoutParams = (LayoutParams)amountInfoView.getLayoutParams();
		layoutParams.setMargins(0, Util.dip2px(getContext(), 10), 0, 0);
		this.addView(amountInfoView, layoutParams);
	}
	
	/**
	 * 初始化详细订单信息(默认隐藏)
	 */
	private void initSubOrderInfo(){
		subOrderInfoLayout = new LinearLayout(getContext());
		subOrderInfoLayout.setOrientation(LinearLayout.VERTICAL);
		// GONE, not INVISIBLE, so the block takes no space until it is expanded.
		subOrderInfoLayout.setVisibility(View.GONE);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		UIInfoHorizontal merchantNameInfo = new UIInfoHorizontal(getContext(), "商户名称 - ");
		merchantNameInfo.setId(ViewIds.HOMEPAGE_ORDER_INFO_MERCHANT_NAME_VIEW_ID);
		subOrderInfoLayout.addView(merchantNameInfo);
		
		UIInfoHorizontal orderInfo = new UIInfoHorizontal(getContext(), "订单编号 - ");
		orderInfo.setId(ViewIds.HOMEPAGE_ORDER_INFO_ORDER_NO_VIEW_ID);
		subOrderInfoLayout.addView(orderInfo);
		UIInfoHorizontal tradeInfo = new UIInfoHorizontal(getContext(), "交易时间 - ");
		tradeInfo.setId(ViewIds.HOMEPAGE_ORDER_INFO_ORDER_TIME_VIEW_ID);
		subOrderInfoLayout.addView(tradeInfo);
		this.addView(subOrderInfoLayout,layoutParams);
	}
	
	/**
	 * 展开/收起详细订单信息的按钮
	 */
	private void initPullBackButton(){
		final Button pullBackButton = new Button(getContext());
		// The toggle is a fixed 65x15dp with a 13dp gap above it.
		LayoutParams pullBackParams = new LayoutParams(Util.dip2px(getContext(),65),Util.dip2px(getContext(), 15));
		pullBackParams.setMargins(0, Util.dip2px(getContext(), 13), 0, 0);
		if ( pushBackgroundDrawable == null){
			pushBackgroundDrawable = Util.getDrawableFromAssets(getContext(), "sp_order_info_push_down_button.png");
		}
		pullBackButton.setBackgroundDrawable(pushBackgroundDrawable);
		// Trace: on the first click the block is GONE, so it becomes VISIBLE, the pull image is
		// loaded and set, and the push image is released. On the second click the block returns to
		// GONE, the push image is reloaded, and the pull image is released.
		pullBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.i("TAG", "按钮点击");
				if ( subOrderInfoLayout.getVisibility() == View.GONE ){
					subOrderInfoLayout.setVisibility(View.VISIBLE);
					if ( pullBackgroundDrawable == null){
						pullBackgroundDrawable = Util.getDrawableFromAssets(getContext(), "sp_order_info_pull_back_button.png");
					}
					pullBackButton.setBackgroundDrawable(pullBackgroundDrawable);
					if ( pushBackgroundDrawable != null){
						pushBackgroundDrawable.setCallback(null);
						pushBackgroundDrawable = null;
					}
				} else {
					subOrderInfoLayout.setVisibility(View.GONE);
					if ( pushBackgroundDrawable == null){
						pushBackgroundDrawable = Util.getDrawableFromAssets(getContext(), "sp_order_info_push_down_button.png");
					}
					pullBackButton.setBackgroundDrawable(pushBackgroundDrawable);
					if ( pullBackgroundDrawable != null){
						pullBackgroundDrawable.setCallback(null);
						pullBackgroundDrawable = null;
					}
				}
				// Requests a redraw of the block after its visibility changes.
				subOrderInfoLayout.invalidate();
			}
		});
		this.addView(pullBackButton,pullBackParams);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The cast assumes Util.getDrawableFromAssets returns a BitmapDrawable. recycle frees the
		// bitmap's pixel memory before the reference is dropped.
		if ( pushBackgroundDrawable != null ) {
			((BitmapDrawable)pushBackgroundDrawable).getBitmap().recycle();
			pushBackgroundDrawable.setCallback(null);
			pushBackgroundDrawable = null;
		}
		
		if ( pullBackgroundDrawable != null ) {
			((BitmapDrawable)pullBackgroundDrawable).getBitmap().recycle();
			pullBackgroundDrawable.setCallback(null);
			pullBackgroundDrawable = null;
		}
		super.onDetachedFromWindow();
	}
}
