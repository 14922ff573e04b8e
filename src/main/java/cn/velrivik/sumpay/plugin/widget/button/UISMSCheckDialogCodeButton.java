/*
 * A small code-request button for a dialog whose look follows its enabled flag. Enabling shows the
 * request label on one asset image. Disabling shows the 60-second retry label on another image and
 * starts a fresh TimeCount bound to this button. Only the image for the current state is kept, and
 * the other is released. Detaching releases both images and cancels the timer.
 */
package cn.velrivik.sumpay.plugin.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import cn.velrivik.sumpay.plugin.util.TimeCount;
import cn.velrivik.sumpay.plugin.util.Util;

public class UISMSCheckDialogCodeButton extends Button{

	private Drawable normalDrawable;
	private Drawable enabledDrawable;
	private TimeCount timeCount;
	
	public UISMSCheckDialogCodeButton(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * No background is set here; one first appears when setEnabled is called.
	 */
	private void initView(){
		setTextSize(12);
		setTextColor(Color.BLACK);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			if (null != enabledDrawable) {
				enabledDrawable.setCallback(null);
				enabledDrawable = null;
			}
			if(null == normalDrawable){
				normalDrawable = Util.getDrawableFromAssets(getContext(), "sp_sms_check_dialog_sms_button.9.png");
			}
			setBackgroundDrawable(normalDrawable);
			setText("获取验证码");
			setTextColor(0xff666666);
		}else {
			if (null != normalDrawable) {
				normalDrawable.setCallback(null);
				normalDrawable = null;
			}
			if (null == enabledDrawable) {
				enabledDrawable = Util.getDrawableFromAssets(getContext(), "sp_sms_check_dialog_sms_button_enable.9.png");
			}
			setBackgroundDrawable(enabledDrawable);
			setText("重新获取(60秒)");
			setTextColor(0xff999999);
			// Each disable builds a new TimeCount and overwrites this field, so getTimeCount
			// returns the most recent one.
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
		if (null != normalDrawable) {
			normalDrawable.setCallback(null);
			normalDrawable = null;
		}
		if (null != enabledDrawable) {
			enabledDrawable.setCallback(null);
			enabledDrawable = null;
		}
		if (null != timeCount) {
			timeCount.cancel();
			timeCount = null;
		}
		super.onDetachedFromWindow();
	}
	
}
