/*
 * A tappable row 44 dp tall that fills its parent's width with 6 dp side margins. It shows a black
 * title on the left and a small arrow image on the right over a pressed/normal white asset
 * background. It is a RelativeLayout rather than a Button, so setClickable(true) is what lets it
 * take touches and enter the pressed state that the background reacts to.
 */
package cn.velrivik.sumpay.plugin.widget.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.util.Util;

public class UIWhiteButton extends RelativeLayout{
	
	private UIWhiteButton(Context context) {
		super(context);
	}
	
	public UIWhiteButton(Context context, String title) {
		this(context);
		initView(title);
	}
	
	private void initView(String title){
		// These are LinearLayout parameters, so the 44 dp height and side margins are meant for a
		// LinearLayout parent.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Util.dip2px(getContext(), 44));
		int mar = Util.dip2px(getContext(), 6);
		params.setMargins(mar, 0, mar, 0);
		setLayoutParams(params);
		setClickable(true);
		setBackgroundDrawable(setbg());
		initTitleView(title);
		initArrow();
	}
	
	private void initTitleView(String title){
		TextView tv = new TextView(getContext());
		tv.setTextColor(Color.BLACK);
		tv.setText(title);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(Util.dip2px(getContext(), 11), 0, 0, 0);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(CENTER_VERTICAL);
		addView(tv, params);
	}
	
	private void initArrow(){
		ImageView iv = new ImageView(getContext());
		iv.setImageDrawable(Util.getDrawableFromAssets(getContext(), "sp_right_arrow.png"));
		// The arrow is sized 7 by 11 dp and inset 17 dp from the right edge. The title is inset 11
		// dp from the left, and both are centred vertically.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(getContext(), 7), Util.dip2px(getContext(), 11));
		params.setMargins(0, 0, Util.dip2px(getContext(), 17), 0);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		addView(iv, params);
	}
	
	private StateListDrawable setbg(){
		StateListDrawable bg = new StateListDrawable();
		Drawable normal = Util.getDrawableFromAssets(getContext(), "sp_white_button_normal.9.png");
		Drawable highlighted = Util.getDrawableFromAssets(getContext(), "sp_white_button_highlighted.9.png");
		bg.addState(PRESSED_ENABLED_STATE_SET, highlighted);
		bg.addState(EMPTY_STATE_SET, normal);
		return bg;
	}
	
}
