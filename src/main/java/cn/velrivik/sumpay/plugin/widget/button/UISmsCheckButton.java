/*
 * A white-text code-request button with two styles chosen at construction: flat orange
 * ColorDrawables when isMiddle is set, otherwise asset nine-patch images. Disabling switches to a
 * smaller, grey retry label and starts a fresh TimeCount bound to this button. Enabling rebuilds
 * the pressed/normal background and restores the label and size. Detaching clears the drawables'
 * callbacks and cancels the timer.
 */
package cn.velrivik.sumpay.plugin.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.Button;

import cn.velrivik.sumpay.plugin.util.TimeCount;
import cn.velrivik.sumpay.plugin.util.Util;

public class UISmsCheckButton extends Button{
	
	private static final int UI_SMS_CHECK_BUTTON_BACKGROUND_COLOR_NORMAL = 0xFFF38042;
	private static final int UI_SMS_CHECK_BUTTON_BACKGROUND_COLOR_HIGHLIGHTED = 0xFFDD6232;
	private Drawable normal;
	private Drawable highlighted;
	private boolean isMiddle;
	
	private TimeCount timeCount;
	
	/**
	 * This constructor is private so every instance goes through the two-argument one, which sets
	 * isMiddle before initView reads it.
	 */
	private UISmsCheckButton(Context context) {
		super(context);
	}
	
	public UISmsCheckButton(Context context, boolean ifMiddle) {
		this(context);
		isMiddle = ifMiddle;
		initView();
	}
	
	private void initView(){
		setBackgroundDrawable(setbg());
		setTextSize(14);
		setTextColor(Color.WHITE);
	}
	
	/**
	 * Unlike the other buttons, this always releases and recreates both drawables, so each enable
	 * gets new instances. The pressed-and-enabled entry comes before the catch-all empty set
	 * because the first match wins.
	 */
	private StateListDrawable setbg(){
		StateListDrawable bg = new StateListDrawable();
		if (null != normal) {
			normal.setCallback(null);
			normal = null;
		}
		if (null != highlighted) {
			highlighted.setCallback(null);
			highlighted = null;
		}
		if (isMiddle) {
			normal = new ColorDrawable(UI_SMS_CHECK_BUTTON_BACKGROUND_COLOR_NORMAL);
			highlighted = new ColorDrawable(UI_SMS_CHECK_BUTTON_BACKGROUND_COLOR_HIGHLIGHTED);
		}else {
			normal = Util.getDrawableFromAssets(getContext(), "sp_sms_check_button_normal.9.png");
			highlighted = Util.getDrawableFromAssets(getContext(), "sp_sms_check_button_highlighted.9.png");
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
			setTextColor(Color.WHITE);
			setText("获取验证码");
			setTextSize(14);
		}else {
			setTextColor(0xff666666);
			// The disabled backgrounds are the reverse of the enabled styles: the middle style
			// gets the grey asset image, and the other style gets a plain light-grey colour.
			if (isMiddle) {
				setBackgroundDrawable(Util.getDrawableFromAssets(getContext(), "sp_grey_button_normal.9.png"));
			}else {
				setBackgroundColor(Color.LTGRAY);
			}
			setTextSize(12);
			setText("重新获取(60秒)");
			timeCount = new TimeCount(60 * 1000, 1000);
			timeCount.setClickButton(this);
			timeCount.start();
		}
	}

	public TimeCount getTimeCount() {
		return timeCount;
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
		if (null != timeCount) {
			timeCount.cancel();
			timeCount = null;
		}
		super.onDetachedFromWindow();
	}
}
