/*
 * A quota tip: a 16dp asset icon followed by a 12sp grey text view. Outside code fills the text
 * through ViewIds.UI_QUOTA_TIP_TEXT_VIEW_ID. The icon's bitmap is loaded once in initView and
 * recycled when the view is detached.
 */
package cn.velrivik.sumpay.plugin.widget.info;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;

/**
 * 限额提示
 *
 */
public class UIQuotaTipView extends LinearLayout {

	private Drawable tipDrawable;

	public UIQuotaTipView(Context context) {
		super(context);	
		initView();
	}

	private void initView() {
		setOrientation(HORIZONTAL);
		// Top alignment keeps the icon level with the first line when the tip text wraps onto
		// several lines.
		setGravity(Gravity.TOP | Gravity.LEFT);
		
		ImageView iconView = new ImageView(getContext());
		// initView runs only from the constructor, so this check always loads the asset.
		if (tipDrawable == null) {
			tipDrawable = Util.getDrawableFromAssets(getContext(), "sp_quota_tip_icon.png");
		}
		iconView.setImageDrawable(tipDrawable);
		int wh = Util.dip2px(getContext(), 16);
		LayoutParams iconVsParams = new LayoutParams(wh, wh);
		addView(iconView, iconVsParams);
		
		TextView tipsView = new TextView(getContext());
		tipsView.setId(ViewIds.UI_QUOTA_TIP_TEXT_VIEW_ID);
		tipsView.setTextSize(12);
		tipsView.setTextColor(0xff666666);
		LayoutParams tipsViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A 10dp gap separates the icon from the text.
		tipsViewParams.setMargins(Util.dip2px(getContext(), 10), 0, 0, 0);
		addView(tipsView, tipsViewParams);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The cast needs a BitmapDrawable. The icon view still holds this drawable after
		// recycling, so the view should not be shown again once detached.
		if (tipDrawable != null) {
			((BitmapDrawable)tipDrawable).getBitmap().recycle();
			tipDrawable.setCallback(null);
			tipDrawable = null;
		}
		super.onDetachedFromWindow();
	}
	
}
