/*
 * Fills a list with twenty card rows whose content is fixed in code. Each row shows the same card
 * number, a balance with the amount coloured by Html.fromHtml, and an unchecked box. Rows are
 * reused through a ViewHolder stored as the view tag.
 */
package cn.velrivik.sumpay.plugin.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.widget.checkbox.UIDefaultCheckBox;
import cn.velrivik.sumpay.plugin.widget.items.card.UISumpayCardInfoItem;

/**
 * @类名：SumpayCardsAdapter.java
 * @描述：商盟卡列表适配器
 * 
 */
public class SumpayCardsAdapter extends BaseAdapter{
	
	private Context context;
	
	public SumpayCardsAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		// The row count is fixed at 20 and does not depend on any data.
		return 20;
	}

	@Override
	public Object getItem(int position) {
		// Returns no data object, so callers cannot look up a row's item by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reassigned on every getView call, so it is valid only within that call.
	 */
	private ViewHolder mViewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is built in code, its children are found by ViewIds constants, and the holder
		// is cached in the tag so recycled rows skip the lookups.
		if (convertView == null) {

			convertView = new UISumpayCardInfoItem(context);
			mViewHolder = new ViewHolder();
			mViewHolder.cardNoText = (TextView)convertView.findViewById(ViewIds.SUMPAY_BIND_SUMPAY_CARD_ITEM_NO_TEXT_VIEW_ID);
			mViewHolder.balanceText = (TextView)convertView.findViewById(ViewIds.SUMPAY_BIND_SUMPAY_CARD_ITEM_BALANCE_TEXT_VIEW_ID);
			mViewHolder.checkBox = (UIDefaultCheckBox)convertView.findViewById(ViewIds.SUMPAY_BIND_SUMPAY_CARD_ITEM_CHECK_BOX_ID);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder)convertView.getTag();
		}
		
		mViewHolder.cardNoText.setText("8881682882000000135(商盟卡)");  
		mViewHolder.balanceText.setText(Html.fromHtml("余额    <font color='#ff6600'>1000.00</font>元"));
		// Resetting the box matters because a recycled row may still carry a checked state.
		mViewHolder.checkBox.setChecked(false);
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView cardNoText;
		TextView balanceText;
		UIDefaultCheckBox checkBox;
	}

}
