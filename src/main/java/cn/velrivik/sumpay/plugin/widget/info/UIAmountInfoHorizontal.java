/*
 * A horizontal row with a grey 13sp title, a 27sp orange amount and a fixed " 元" unit label.
 * Callers build it with a title, write the amount through getAmountView, and may resize the amount
 * or unit text afterwards.
 */
package cn.velrivik.sumpay.plugin.widget.info;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 金额信息View
 *
 */
public class UIAmountInfoHorizontal extends LinearLayout{
	
	private TextView amountView;
	private TextView unitView;
	
	/**
	 * Private, so every instance goes through the title constructor and initView. That keeps
	 * amountView and unitView non-null for the setters and the getter.
	 */
	private UIAmountInfoHorizontal(Context context) {
		super(context);
	}
	
	public UIAmountInfoHorizontal(Context context, String title) {
		this(context);
		initView(title);
	}

	private void initView(String title) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setOrientation(LinearLayout.HORIZONTAL);
		// Bottom gravity lines the smaller title and unit up with the bottom of the larger amount
		// instead of centering them.
		setGravity(Gravity.BOTTOM);
		
		//初始化标题
		TextView titleView = new TextView(getContext());
		LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleView.setText(title);
		titleView.setTextSize(13);
		titleView.setTextColor(0xff999999);
		addView(titleView, titleViewParams);
		
		//初始化金额
		amountView = new TextView(getContext());
		LayoutParams amountViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		amountView.setTextSize(27);
		amountView.setTextColor(0xffff6600);
		addView(amountView, amountViewParams);
		
		//初始化 单位
		unitView = new TextView(getContext());
		LayoutParams unitViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		unitView.setText(" 元");
		unitView.setTextSize(14);
		unitView.setTextColor(0xff000000);
		addView(unitView, unitViewParams);
	}
	
	/**
	 * TextView.setTextSize(float) takes sp units, like the 27 and 14 used in initView.
	 */
	public void setAmountTextSize(float size) {
		amountView.setTextSize(size);
	}

	public void setUnitTextSize(float size) {
		unitView.setTextSize(size);
	}
	
	public TextView getAmountView() {
		return amountView;
	}
	
}
