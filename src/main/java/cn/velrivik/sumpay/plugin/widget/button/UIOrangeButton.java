/*
 * Works like the grey button but with orange images; setEnabled also switches the look. Enabling
 * restores the pressed/normal background, while disabling shows only the grey normal image.
 */
package cn.velrivik.sumpay.plugin.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import cn.velrivik.sumpay.plugin.util.Util;

public class UIOrangeButton extends Button{
	
	private Drawable normal;
	private Drawable highlighted;
	
	public UIOrangeButton(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setBackgroundDrawable(setbg());
		setTextSize(16);
		setTextColor(Color.WHITE);
	}
	
	/**
	 * The null checks reuse images already held. After detach clears the fields, the next enable
	 * loads them again.
	 */
	private StateListDrawable setbg(){
		StateListDrawable bg = new StateListDrawable();
		if (null == normal) {
			normal = Util.getDrawableFromAssets(getContext(), "sp_orange_button_normal.9.png");
		}
		if (null == highlighted) {
			highlighted = Util.getDrawableFromAssets(getContext(), "sp_orange_button_highlighted.9.png");
		}
		bg.addState(PRESSED_ENABLED_STATE_SET, highlighted);
		bg.addState(EMPTY_STATE_SET, normal);
		return bg;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			setBackgroundDrawable(setbg());
		}else {
			// Only this single image is set, so a disabled button gives no pressed feedback; the
			// cached orange images stay in their fields.
			setBackgroundDrawable(Util.getDrawableFromAssets(getContext(), "sp_grey_button_normal.9.png"));
		}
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
