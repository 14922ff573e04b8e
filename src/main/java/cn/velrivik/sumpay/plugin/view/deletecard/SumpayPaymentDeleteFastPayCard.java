/*
 * Builds a grey panel as wide as the display, with an orange unbind button above a grey cancel
 * button. The constructor lays out everything at once. The buttons are private and get no
 * listeners here, so the two getters are the only way to reach them from outside.
 */
package cn.velrivik.sumpay.plugin.view.deletecard;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.button.UIGreyButton;
import cn.velrivik.sumpay.plugin.widget.button.UIOrangeButton;

/**
 * 用于快捷支付删卡功能的视图
 * 
 */
public class SumpayPaymentDeleteFastPayCard extends LinearLayout {
	
	private UIOrangeButton deleteButton;
	
	private UIGreyButton cancelButton;
	
	public SumpayPaymentDeleteFastPayCard(Context context) {
		super(context);
		this.initView();
	}
	
	private void initView() {
		DisplayMetrics metric = getResources().getDisplayMetrics();
		
		// The width is the display's full pixel width and the height is 122 dp. Padding 14 +
		// button 40 + gap 14 + button 40 + padding 14 = 122, so the two buttons exactly fill the
		// panel vertically.
		LayoutParams params = new LayoutParams(metric.widthPixels, Util.dip2px(this.getContext(), 122));
		this.setLayoutParams(params);
		this.setBackgroundColor(0xFFBABABA);
		this.setOrientation(LinearLayout.VERTICAL);
		int hPadding = Util.dip2px(this.getContext(), 6);
		int vPadding = Util.dip2px(this.getContext(), 14);
		this.setPadding(hPadding, vPadding, hPadding, vPadding);

		this.deleteButton = new UIOrangeButton(this.getContext());
		this.deleteButton.setText("解除绑定");
		
		LayoutParams deleteButtonParam = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(this.getContext(), 40));
		this.addView(this.deleteButton, deleteButtonParam);
		
		this.cancelButton = new UIGreyButton(this.getContext());
		this.cancelButton.setText("取消");
		
		LayoutParams cancelButtonParam = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(this.getContext(), 40));
		// This 14-dp top margin is the gap in that 122-dp sum; changing it without changing the
		// height would overflow or leave space.
		cancelButtonParam.setMargins(0, Util.dip2px(this.getContext(), 14), 0, 0);
		this.addView(this.cancelButton, cancelButtonParam);
	}
	
	/**
	 * Returns the same instance created in initView, so it is never null once construction
	 * finishes.
	 */
	public UIOrangeButton getDeleteButton() {
		return this.deleteButton;
	}

	public UIGreyButton getCancelButton() {
		return this.cancelButton;
	}
	
}
