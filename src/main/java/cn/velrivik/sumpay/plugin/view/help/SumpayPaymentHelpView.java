/*
 * Builds a help screen of one scrollable framed panel whose only content is an empty TextView;
 * initView runs the base class setup and then initHelpTextView.
 */
package cn.velrivik.sumpay.plugin.view.help;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.view.SumpayPaymentBaseNavigationView;

/**
 * 帮助界面
 */
public class SumpayPaymentHelpView extends SumpayPaymentBaseNavigationView {

	public SumpayPaymentHelpView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();
		initHelpTextView();
	}
	
	private void initHelpTextView() {
		// A ScrollView takes one direct child, so a padded LinearLayout holds the content. That
		// child wraps its height, so the panel scrolls once the content is taller than the view.
		ScrollView sv = new ScrollView(getContext());
		sv.setVerticalScrollBarEnabled(false);
		sv.setBackgroundDrawable(Util
				.getDrawableFromAssets(getContext(), "sp_input_view_background.9.png"));
		
		LinearLayout parent = new LinearLayout(getContext());
		parent.setOrientation(LinearLayout.VERTICAL);
		int padding = Util.dip2px(getContext(), 8);
		parent.setPadding(padding, padding, padding, padding);
		
		LayoutParams parentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT);
		sv.addView(parent, parentParams);

		// The panel fills the space left in this layout, inside 8dp vertical and 5dp side margins.
		LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int vMargin = Util.dip2px(getContext(), 8);
		int hMargin = Util.dip2px(getContext(), 5);
		params.setMargins(hMargin, vMargin, hMargin, vMargin);
		addView(sv, params);
		
		LinearLayout textLayout = new LinearLayout(getContext());
		textLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		parent.addView(textLayout, textLayoutParams);
		
		TextView text = new TextView(getContext());
		// No text is set here; the fixed id 0x7184 is the handle for finding this TextView. It
		// draws 13sp gray text inside the same 5dp and 8dp margins.
		text.setId(0x7184);
		text.setTextSize(13);
		text.setTextColor(0xFF666666);
		LayoutParams textParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textParam.setMargins(hMargin, vMargin, hMargin, vMargin);
		textLayout.addView(text, textParam);
		
	}
	
}
