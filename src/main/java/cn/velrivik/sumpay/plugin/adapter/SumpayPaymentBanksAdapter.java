/*
 * Shows the supported banks as rows with an icon and a name. The icon is loaded from assets by
 * bank id, falling back to a default, and a recycled row's previous bitmap is recycled first. The
 * list is empty until setBanks supplies data.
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
import cn.velrivik.sumpay.plugin.data.vo.BankInfoVo;
import cn.velrivik.sumpay.plugin.util.Util;
import cn.velrivik.sumpay.plugin.widget.items.bank.UIBankItems;

import java.util.List;

/**
 * @类名：SumpayPaymentBanksAdapter.java
 * @描述：商盟支持银行卡列表适配器
 * 
 */
public class SumpayPaymentBanksAdapter extends BaseAdapter{
	
	private Context context;

	/**
	 * Null until setBanks is called, which keeps getCount at 0 before then.
	 */
	private List<BankInfoVo> banks;
	
	public SumpayPaymentBanksAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Swaps the reference only; the list updates once the adapter is notified.
	 */
	public void setBanks(List<BankInfoVo> banks) {
		this.banks = banks;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows, so getView never runs without data.
		return banks == null ? 0 : banks.size();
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
	 * Reassigned per getView call to the holder of the row being filled.
	 */
	private ViewHolder mViewHolder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Read before the view is prepared; getCount being above 0 guarantees banks is non-null
		// here.
		BankInfoVo vo = banks.get(position);

		if (convertView == null) {

			// Builds the row in code and caches the icon and name views in the tag, so recycled
			// rows skip findViewById.
			convertView = new UIBankItems(context);
			mViewHolder = new ViewHolder();
			mViewHolder.bankIcon = (ImageView)convertView.findViewById(ViewIds.BANK_ITEM_ICON_IMAGE_VIEW_ID);
			mViewHolder.bankName = (TextView)convertView.findViewById(ViewIds.BANK_ITEM_NAME_TEXT_VIEW_ID);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder)convertView.getTag();
		}
		
		// memory leak: release the previous bitmap
        if(mViewHolder.bankIcon.getBackground() != null)
        	((BitmapDrawable)mViewHolder.bankIcon.getBackground()).getBitmap().recycle();
            
        // The asset name is the bank id plus ".png"; when no drawable is returned, the default
        // bank icon is used.
        Drawable dr = Util.getDrawableFromAssets(context, vo.getBank_id() + ".png");
        if(dr == null){
          dr = Util.getDrawableFromAssets(context, "sp_default_bank_icon.png");
        }
        mViewHolder.bankIcon.setBackgroundDrawable(dr);
		// The name is set on every call so a recycled row never shows a previous bank.
		mViewHolder.bankName.setText(vo.getBank_name());
		
		return convertView;
	}
	
	private class ViewHolder{
		ImageView bankIcon;
		TextView bankName;
	}

}
