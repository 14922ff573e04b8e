/*
 * Builds a first-payment tip: a 57dp icon loaded from assets, followed by an empty text view.
 * Outside code finds that text view by id 29031 and fills it. The constructor loads the icon
 * bitmap once per instance. onDetachedFromWindow recycles the bitmap and drops the field.
 */
package cn.velrivik.sumpay.plugin.widget.info;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.util.Util;

/**
 * 首次支付提示
 *
 */
public class UIFirstPaymentTips extends LinearLayout {

	private Drawable tipsDrawable;

	public UIFirstPaymentTips(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setGravity(Gravity.CENTER_VERTICAL);
		initTipImage();
		initContent();
	}
	
	private void initTipImage() {
		ImageView imageView = new ImageView(getContext());
		// initTipImage runs only from the constructor, so the field is still null here and the
		// asset is always loaded.
		if (tipsDrawable == null) {
			tipsDrawable = Util.getDrawableFromAssets(getContext(), "sp_first_tip_icon.png");
		}
		imageView.setBackgroundDrawable(tipsDrawable);
		int wh = Util.dip2px(getContext(), 57);
		LayoutParams params = new LayoutParams(wh, wh);
		int left = Util.dip2px(getContext(), 9);
		int top = Util.dip2px(getContext(), 12);
		// 9dp side and 12dp top/bottom margins make the row 57+24 = 81dp tall around the icon.
		params.setMargins(left, top, left, top);
		addView(imageView, params);
	}
	
	private void initContent() {
		TextView tipsView = new TextView(getContext());
		// Fixed id through which other code looks up this text view to set the tip text.
		tipsView.setId(29031);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(Util.dip2px(getContext(), 5), 0, Util.dip2px(getContext(), 9), 0);
		tipsView.setTextSize(13);
		tipsView.setTextColor(0xff666666);
		addView(tipsView, params);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The cast needs a BitmapDrawable from getDrawableFromAssets. The image view still holds
		// the drawable, so a detached instance should not be attached and drawn again.
		if (tipsDrawable != null) {
			((BitmapDrawable)tipsDrawable).getBitmap().recycle();
			tipsDrawable.setCallback(null);
			// Clearing the field makes a second detach skip the recycle.
			tipsDrawable = null;
		}
		super.onDetachedFromWindow();
	}
	
}
