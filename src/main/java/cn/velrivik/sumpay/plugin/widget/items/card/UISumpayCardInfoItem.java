/*
 * A card-selection list row. An outer RelativeLayout for AbsListView holds a 55dp inner frame with
 * the card background, inset 5dp at the sides and 10dp on top. The frame holds a 22dp checkbox at
 * the right and a vertical stack of two text views to its left: the card number above the balance.
 * Adapter code reaches all three by their SUMPAY_BIND ViewIds.
 */
package cn.velrivik.sumpay.plugin.widget.items.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.checkbox.UIDefaultCheckBox;

/**
 * 用于显示 选择卡支付中的卡信息
 *
 */
public class UISumpayCardInfoItem extends RelativeLayout{

	/**
	 * Held so onDetachedFromWindow can clear its callback.
	 */
	private Drawable backgroundDrawable;
	
	public UISumpayCardInfoItem(Context context) {
		super(context);
		initView();
	}
	
	private void initView() {
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		
		RelativeLayout parent = new RelativeLayout(getContext());
		backgroundDrawable = Util.getDrawableFromAssets(getContext(), "sp_card_info_background.9.png");
		parent.setBackgroundDrawable(backgroundDrawable);
		// The fixed 55dp frame plus the 10dp top margin makes each row about 65dp tall.
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 55));
		int lr = Util.dip2px(getContext(), 5);
		parentParams.setMargins(lr, Util.dip2px(getContext(), 10), lr, 0);
		addView(parent, parentParams);
		
		// initCardInfoView places the text stack LEFT_OF the checkbox's id. That id must match the
		// one set in initCheckBox.
		initCheckBox(parent);
		initCardInfoView(parent);
	}
	
	/**
	 * 初始化 选择框
	 */
	private void initCheckBox(RelativeLayout parent) {
		UIDefaultCheckBox checkBox = new UIDefaultCheckBox(getContext());
		checkBox.setId(ViewIds.SUMPAY_BIND_SUMPAY_CARD_ITEM_CHECK_BOX_ID);
		// The checkbox is 22dp square, centered vertically and 10dp in from the right edge.
		int wh = Util.dip2px(getContext(), 22);
		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(wh, wh);
		checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		checkBoxParams.setMargins(0, 0, Util.dip2px(getContext(), 10), 0);
		parent.addView(checkBox, checkBoxParams);
	}
	
	/**
	 * 初始化 余额信息视图
	 */
	private void initCardInfoView(RelativeLayout parent) {
		LinearLayout balanceView = new LinearLayout(getContext());
		balanceView.setOrientation(LinearLayout.VERTICAL);
		
		TextView balanceNumber = new TextView(getContext());
		balanceNumber.setId(ViewIds.SUMPAY_BIND_SUMPAY_CARD_ITEM_NO_TEXT_VIEW_ID);
		// Both text views use the default TextView style.
		LinearLayout.LayoutParams balanceNumberParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		balanceView.addView(balanceNumber, balanceNumberParams);
		
		TextView balanceAmount = new TextView(getContext());
		balanceAmount.setId(ViewIds.SUMPAY_BIND_SUMPAY_CARD_ITEM_BALANCE_TEXT_VIEW_ID);
		LinearLayout.LayoutParams balanceAmountParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		balanceView.addView(balanceAmount, balanceAmountParams);
		
		// ALIGN_PARENT_LEFT and LEFT_OF set both horizontal edges. The stack runs from 16dp inside
		// the left edge up to the checkbox, so long text wraps before reaching it.
		RelativeLayout.LayoutParams balanceViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		balanceViewParams.addRule(RelativeLayout.LEFT_OF, ViewIds.SUMPAY_BIND_SUMPAY_CARD_ITEM_CHECK_BOX_ID);
		balanceViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		balanceViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		balanceViewParams.setMargins(Util.dip2px(getContext(), 16), 0, 0, 0);
		parent.addView(balanceView, balanceViewParams);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Only the callback is cleared; the bitmap is not recycled.
		if (backgroundDrawable != null) {
			backgroundDrawable.setCallback(null);
			backgroundDrawable = null;
		}
		super.onDetachedFromWindow();
	}
}
