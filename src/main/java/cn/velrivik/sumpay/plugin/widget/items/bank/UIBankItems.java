/*
 * One row of a bank list inside an AbsListView: a 35dp icon and a 15sp bank name. Adapter code
 * finds both by ViewIds constants and fills them. On detach, the row clears the callback of
 * whatever background drawable the icon holds.
 */
package cn.velrivik.sumpay.plugin.widget.items.bank;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.util.Util;

/**
 * 支付银行列表项
 */
public class UIBankItems extends LinearLayout {

	private ImageView icon;
	
	public UIBankItems(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// AbsListView.LayoutParams fit this row to list adapters. The 48dp height is fixed for
		// every row.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(getContext(), 48));
		setLayoutParams(params);
		setGravity(Gravity.CENTER_VERTICAL);
		
		icon = new ImageView(getContext());
		icon.setId(ViewIds.BANK_ITEM_ICON_IMAGE_VIEW_ID);
		int wh = Util.dip2px(getContext(), 35);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(wh, wh);
		// The icon is inset 17dp from the left. The name sits 32dp after the icon.
		iconParams.setMargins(Util.dip2px(getContext(), 17), 0, 0, 0);
		addView(icon, iconParams);
		
		TextView bankNameTxt = new TextView(getContext());
		bankNameTxt.setId(ViewIds.BANK_ITEM_NAME_TEXT_VIEW_ID);
		bankNameTxt.setTextColor(0xff000000);
		bankNameTxt.setTextSize(15);
		LinearLayout.LayoutParams bankNameTxtParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bankNameTxtParams.setMargins(Util.dip2px(getContext(), 32), 0, 0, 0);
		addView(bankNameTxt, bankNameTxtParams);
		
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unlike the other widgets, super runs first here. Only the icon's background is released;
		// the image drawable set by adapters is left alone.
		super.onDetachedFromWindow();
		if (icon != null) {
			if (icon.getBackground() != null) {
				icon.getBackground().setCallback(null);
			}
		}
	}

}
