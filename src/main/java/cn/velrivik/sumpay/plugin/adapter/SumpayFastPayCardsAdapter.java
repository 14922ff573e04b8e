/*
 * Shows a list of FastPayCardInfoVo as bank-card rows: a bank icon loaded from assets by bank id
 * with a default fallback, the bank name, the card number after a prefix, and a savings or credit
 * icon chosen by card type. Before new icons are set, the bitmaps of a recycled row's previous
 * icons are recycled. Rows keep their child views in a ViewHolder tag.
 */
package cn.velrivik.sumpay.plugin.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrivik.sumpay.plugin.config.ViewIds;
import cn.velrivik.sumpay.plugin.data.vo.FastPayCardInfoVo;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.items.card.UIBankCardInfoItem;

import java.util.List;

/**
 * @类名：SumpayFastPayCardsAdapter.java
 * @描述：商盟快捷支付卡列表适配器
 * 
 */
public class SumpayFastPayCardsAdapter extends BaseAdapter{

	/**上下文对象*/
	private Context context;
	
	/**
	 * Held by reference and may be null, in which case getCount returns 0 and getView is not asked
	 * for rows.
	 */
	private List<FastPayCardInfoVo> cards; 
	
	public SumpayFastPayCardsAdapter(Context context, List<FastPayCardInfoVo> cards) {
		super();
		this.context = context;
		this.cards = cards;
	}

	/**
	 * Only swaps the reference; the list view shows the new data after the adapter is notified of
	 * the change.
	 */
	public void setCards(List<FastPayCardInfoVo> cards) {
		this.cards = cards;
	}

	@Override
	public int getCount() {
		
		return cards != null ? cards.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	/**
	 * Reassigned on each getView call; it points to the holder of the row being filled.
	 */
	private ViewHolder mViewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = new UIBankCardInfoItem(context);
			mViewHolder = new ViewHolder();
			mViewHolder.bankIconImg = (ImageView)convertView.findViewById(ViewIds.CARD_INFO_BANK_ICON_IMAGE_VIEW_ID);
			mViewHolder.bankNameText = (TextView)convertView.findViewById(ViewIds.CARD_INFO_BANK_NAME_TEXT_VIEW_ID);
			mViewHolder.cardTypeImg = (ImageView)convertView.findViewById(ViewIds.CARD_INFO_CARD_TYPE_IMAGE_VIEW_ID);
			mViewHolder.cardNoText = (TextView)convertView.findViewById(ViewIds.CARD_INFO_CARD_NO_TEXT_VIEW_ID);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Position stays below getCount, so cards is non-null and the index is in range here.
		FastPayCardInfoVo vo = cards.get(position);
		
		// memory leak: release the previous bitmap
	    if(mViewHolder.bankIconImg.getBackground() != null)
	    	((BitmapDrawable)mViewHolder.bankIconImg.getBackground()).getBitmap().recycle();
	        
	    // The asset name is the bank id plus ".png"; when that lookup gives null, the default bank
	    // icon is used instead.
	    Drawable dr = Util.getDrawableFromAssets(context, vo.getBank_id() + ".png");
	    if(dr == null){
	      dr = Util.getDrawableFromAssets(context, "sp_default_bank_icon.png");
	    }
	    mViewHolder.bankIconImg.setBackgroundDrawable(dr);
		
		mViewHolder.bankNameText.setText(vo.getBank_name());
		// The card number is shown as given, so "1234" appears as "尾号：1234".
		mViewHolder.cardNoText.setText("尾号：" + vo.getCard_no());
		
		// memory leak: release the previous bitmap
	    if(mViewHolder.cardTypeImg.getBackground() != null)
	    	((BitmapDrawable)mViewHolder.cardTypeImg.getBackground()).getBitmap().recycle();
		
		// Only the exact string "0" selects the savings icon; any other value, null included, gets
		// the credit icon.
		if("0".equals(vo.getCard_type())){
			mViewHolder.cardTypeImg.setBackgroundDrawable(Util.
					getDrawableFromAssets(context, "sp_savings_card_icon.png"));
		} else{
			mViewHolder.cardTypeImg.setBackgroundDrawable(Util.
					getDrawableFromAssets(context, "sp_credit_card_icon.png"));
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		ImageView bankIconImg;
		TextView bankNameText;
		TextView cardNoText;
		ImageView cardTypeImg;
	}
}
