/*
 * A PassGuardEdit-based password field that draws its own look instead of the typed text: one dot
 * per entered character, plus dividers that split the width into six cells. onDraw never calls
 * super.onDraw, so the field's own text is not painted. The constructor turns off long-press and
 * the selection action mode. Each redraw reports the current length to an optional listener. The
 * entered value leaves the widget only through the superclass's MD5 and AES getters.
 */
package cn.velrivik.sumpay.plugin.widget.edit.passwd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import cn.passguard.PassGuardEdit;
import cn.velrivik.sumpay.plugin.util.Util;

/**
 * 密码输入框
 */
@SuppressLint("NewApi")
public class SumpayPaymentPasswdEdit extends PassGuardEdit {

	private Paint textPaint = new Paint();
	private Paint linePaint = new Paint();
	/**
	 * Listener told the text length on every draw; it stays null, and no callback runs, until
	 * setOnTextLengthChanged is called.
	 */
	private OnTextLengthChanged onTextLengthChanged;
	
	public SumpayPaymentPasswdEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLongClickable(false);
		super.setButtonPress(true);
		super.setSoundEffectsEnabled(true);
		if (Build.VERSION.SDK_INT >= 11) {
			// Returning false from onCreateActionMode cancels the action mode, so no
			// cut/copy/paste menu appears. The guard skips this on API levels below 11, where
			// ActionMode does not exist.
			setCustomSelectionActionModeCallback(new ActionMode.Callback() {

				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				public void onDestroyActionMode(ActionMode mode) {
				}

				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					return false;
				}
			});
		}
		
	}

	/**
	 * 画分割线及圆点
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		String str = getText().toString();
		
		// The dots are drawn with textPaint, so its color sets the dot color.
		textPaint.setTextSize(getTextSize());
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(0xff746d6d);

		int radius = Util.dip2px(getContext(), 8);
		for (int i = 0; i < str.length(); i++) {
			// The cell width uses integer division but the half-cell offset uses float. For width
			// 600, the cell is 100 and the dot for i=2 is centered at 200+50=250. For width 605,
			// it is 200+50.42.
			float centerx = width / 6 * i + width / 6f / 2f;
			float centery = height / 2f;
			canvas.drawCircle(centerx, centery, radius, textPaint);
		}

		linePaint.setColor(0xff606060);
		// Only i=1..5 draw a line, giving five interior dividers and none on the left border.
		for (int i = 0; i < 6; i++) { 
			if (i != 0) {
				canvas.drawLine(width / 6 * i, 0, width / 6 * i, height, linePaint);
			}
		}
		
		// This runs on every redraw, not only when the length changes, so the listener can get the
		// same length several times in a row.
		if (onTextLengthChanged != null) {
			onTextLengthChanged.onTextLengthChanged(str.length());
		}
	}
	
	/**
	 * 设置文字改变的回调
	 */
	public void setOnTextLengthChanged(OnTextLengthChanged onTextLengthChanged) {
		this.onTextLengthChanged = onTextLengthChanged;
	}
	
	/**
	 * 文字改变的回调接口
	 */
	public static interface OnTextLengthChanged {
		public void onTextLengthChanged(int textLength);
	}
	
	/**
	 * 返回MD5加密后的密码
	 */
	public String getOutput2() {
		return super.getMD5();
	}
	
	/**
	 * 返回AES加密后的密码
	 */
	public String getOutput1() {
		return super.getAESCiphertext();
	}

}
