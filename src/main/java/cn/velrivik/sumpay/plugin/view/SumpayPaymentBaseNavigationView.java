/*
 * A full-size vertical LinearLayout base page with a light grey background whose first child is a
 * navigation bar. initView and initNavigationBar run from the constructor, so subclass overrides
 * run before the subclass's own fields are initialized.
 */
package cn.velrivik.sumpay.plugin.view;

import android.content.Context;
import android.widget.LinearLayout;

import cn.velrivik.sumpay.plugin.widget.navigationbar.UINavigationBar;

public class SumpayPaymentBaseNavigationView extends LinearLayout {

	public SumpayPaymentBaseNavigationView(Context context) {
		super(context);
		initView();
	}

	protected void initView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);

		setOrientation(VERTICAL);
		setBackgroundColor(0xFFF0F0F0);
		initNavigationBar();
	}

	/**
	 * 初始化导航栏，如需自定义导航栏覆写此方法即可
	 */
	protected void initNavigationBar() {
		UINavigationBar bar = new UINavigationBar(getContext(), null, null);
		addView(bar);
	}

}
