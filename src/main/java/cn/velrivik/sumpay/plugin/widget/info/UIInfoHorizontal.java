/*
 * A horizontal row with a grey 13sp title and a black 14sp content text, centered vertically.
 * Instances come only from the title constructor. Callers set the content through getContentView
 * and can resize it with setContentTextSize.
 */
package cn.velrivik.sumpay.plugin.widget.info;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标准的信息栏
 *
 */
public class UIInfoHorizontal extends LinearLayout{

	private TextView contentView;
	
	/**
	 * Private, so initView always runs and contentView is non-null for the setter and getter.
	 */
	private UIInfoHorizontal(Context context) {
		super(context);
	}
	
	public UIInfoHorizontal(Context context, String title) {
		this(context);
		initView(title);
	}

	private void initView(String title) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setOrientation(LinearLayout.HORIZONTAL);
		// Centering lines up the 13sp title and the 14sp content along their middles.
		setGravity(Gravity.CENTER_VERTICAL);
		
		//初始化标题
		TextView titleView = new TextView(getContext());
		LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleView.setText(title);
		titleView.setTextSize(13);
		titleView.setTextColor(0xff999999);
		addView(titleView, titleViewParams);
		
		//初始化内容
		contentView = new TextView(getContext());
		LayoutParams contentViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentView.setTextSize(14);
		contentView.setTextColor(0xff000000);
		addView(contentView, contentViewParams);
	}

	/**
	 * The size is in sp, as TextView.setTextSize(float) takes it.
	 */
	public void setContentTextSize(float size) {
		contentView.setTextSize(size);
	}
	
	public TextView getContentView() {
		return contentView;
	}
	
}
