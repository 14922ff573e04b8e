/*
 * Builds a white-text, size-16 button whose background shows one asset nine-patch image when
 * pressed and enabled and another otherwise. Both images are loaded once in the constructor, and
 * their callbacks are cleared when the view leaves the window.
 */
package cn.velrivik.sumpay.plugin.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import cn.velrivik.sumpay.plugin.util.Util;

public class UIGreyButton extends Button{
	
	private Drawable normal;
	private Drawable highlighted;
	
	public UIGreyButton(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setBackgroundDrawable(setbg());
		setTextSize(16);
		setTextColor(Color.WHITE);
	}
	
	/**
	 * StateListDrawable uses the first entry that matches, and EMPTY_STATE_SET matches any state.
	 * The pressed-and-enabled entry must therefore be added first, or it would never be chosen.
	 */
	private StateListDrawable setbg(){
		StateListDrawable bg = new StateListDrawable();
		if (null == normal) {
			normal = Util.getDrawableFromAssets(getContext(), "sp_grey_button_normal.9.png");
		}
		if (null == highlighted) {
			highlighted = Util.getDrawableFromAssets(getContext(), "sp_grey_button_highlighted.9.png");
		}
		bg.addState(PRESSED_ENABLED_STATE_SET, highlighted);
		bg.addState(EMPTY_STATE_SET, normal);
		return bg;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (null != normal) {
			normal.setCallback(null);
			normal = null;
		}
		if (null != highlighted) {
			highlighted.setCallback(null);
			highlighted = null;
		}
		super.onDetachedFromWindow();
	}
	
}
