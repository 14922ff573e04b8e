/*
 * A check box whose stock button image is hidden and replaced by a 22 by 22 dp left compound
 * drawable, with 10 dp between image and text. That drawable shows one asset image when checked
 * and another when not. The two images are cached in fields, and their bitmaps are recycled when
 * the view is detached.
 */
package cn.velrivik.sumpay.plugin.widget.checkbox;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.CheckBox;

import cn.velrivik.sumpay.plugin.util.Util;

public class UIDefaultCheckBox extends CheckBox{

	private Drawable normal;
	private Drawable highlighted;
	
	public UIDefaultCheckBox(Context context) {
		super(context);
		initView();
	}
	
	private void initView(){
		setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
		setBackgroundDrawable(null);
		setGravity(Gravity.LEFT);
		setPadding(0, 0, 0, 0);
		int padding = Util.dip2px(getContext(), 10);
		setCompoundDrawablePadding(padding);
		StateListDrawable left = setCheckBoxLeftDrawable();
		if (null != left) {
			left.setBounds(0, 0, Util.dip2px(getContext(), 22), Util.dip2px(getContext(), 22));
		}
		// setCompoundDrawables uses the bounds set above rather than each image's own size, and
		// the top, right and bottom drawables are passed back unchanged.
		setCompoundDrawables(left, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
	}
	
	private StateListDrawable setCheckBoxLeftDrawable(){
		StateListDrawable bg = new StateListDrawable();
		if (null == normal) {
			normal = Util.getDrawableFromAssets(getContext(), "sp_default_checkbox.png");
		}
		if (null == highlighted) {
			highlighted = Util.getDrawableFromAssets(getContext(), "sp_default_checkbox_checked.png");
		}
		bg.addState(new int[]{android.R.attr.state_checked}, highlighted);
		bg.addState(new int[]{-android.R.attr.state_checked}, normal);// 负号表示“逻辑非”操作
		return bg;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Each image is cast to BitmapDrawable before its bitmap is recycled, so the asset loader
		// must return bitmap drawables for these PNG files.
		if (null != normal) {
			normal.setCallback(null);
			((BitmapDrawable) normal).getBitmap().recycle();
			normal = null;
		}
		if (null != highlighted) {
			highlighted.setCallback(null);
			((BitmapDrawable) highlighted).getBitmap().recycle();
			highlighted = null;
		}
		super.onDetachedFromWindow();
	}
	
}
