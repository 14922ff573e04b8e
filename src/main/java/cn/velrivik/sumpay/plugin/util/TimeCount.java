package cn.velrivik.sumpay.plugin.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button: each tick writes the whole seconds left into its label, and finishing
 * re-enables it, so setClickButton must come before start.
 */
public class TimeCount extends CountDownTimer {
	private Button mButton = null;

	public TimeCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onFinish() {
		mButton.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mButton.setText("重新获取(" + millisUntilFinished / 1000 + "秒)");
	}

	public void setClickButton(Button b) {
		mButton = b;
	}
}
