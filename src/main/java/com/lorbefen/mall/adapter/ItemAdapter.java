/*
 * Binds a list of MKItem products to list rows. getView inflates or reuses a row and fills it with
 * the item's name, prices and supply place. It derives a discount label from the wireless price to
 * market price ratio and starts image loads through MKImage. A ViewHolder is stored in each row's
 * tag, so recycled rows skip the findViewById lookups.
 */
package com.lorbefen.mall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.List;

/**
 * 商品列表
 */
public class ItemAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing data, read by index in every adapter method. Row count and positions follow this
	 * list directly.
	 */
	private List<MKItem> list;

	public ItemAdapter(Context context, List<MKItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int index) {
		return this.list.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids are only stable while the list order is
		// unchanged.
		return index;
	}

	@Override
	public View getView(int index, View converView, ViewGroup group) {
		MKItem item = list.get(index);
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// holder is built once. Otherwise the holder comes back from the tag.
		if (converView == null) {
			converView = LayoutInflater.from(this.context).inflate(
					R.layout.item_goods_list, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) converView
					.findViewById(R.id.item_good_name);
			holder.currentPrice = (TextView) converView
					.findViewById(R.id.item_current_price);
			holder.originPrice = (TextView) converView
					.findViewById(R.id.item_origin_price);
			holder.goodImage = (ImageView) converView
					.findViewById(R.id.item_good_image);
			holder.discount = (TextView) converView
					.findViewById(R.id.item_discount);
			holder.corner = (ImageView) converView.findViewById(R.id.corner);
			holder.flag = (ImageView) converView.findViewById(R.id.flag);
			holder.supplyPlace=(TextView) converView.findViewById(R.id.supplyPlace);
			converView.setTag(holder);
		} else {
			holder = (ViewHolder) converView.getTag();
		}
		holder.nameView.setText(item.getItem_name());// 名称

		// 价格
		holder.currentPrice.setText(NumberUtil.getFormatPrice(item
				.getWireless_price()));
		holder.originPrice.setText("国内参考价："+
				"￥" +  NumberUtil.getFormatPrice(item.getMarket_price()));

		// Multiplying by 1.0 forces floating division. A zero market price gives Infinity or NaN,
		// and both fail the range check below.
		double discount = item.getWireless_price()*1.0 / item.getMarket_price();
		boolean hasDiscount = discount > 0 &&  discount < 1;
		if (hasDiscount) {
			// The ratio is turned into the "折" scale, e.g. 80 over 100 gives 0.8, then 8.0. A very
			// small ratio such as 0.0005 becomes 0.005 and is raised to 0.1, so the label never
			// shows zero.
			discount = discount * 10;
			if (discount < 0.1)
				discount = 0.1;
			holder.discount.setText( NumberUtil.getFormatDiscount(discount) +"折");
			holder.discount.setVisibility(View.VISIBLE);
		} else {
			holder.discount.setVisibility(View.GONE);
		}

		// This overrides the block above: a price at or above the market price hides the reference
		// price, and keeps its space with INVISIBLE.
		if (item.getWireless_price() >= item.getMarket_price()) {
			holder.originPrice.setVisibility(View.INVISIBLE);
			holder.discount.setVisibility(View.GONE);
		} else {
			holder.originPrice.setVisibility(View.VISIBLE);
			holder.discount.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
		}

		// 图片
		holder.goodImage
				.setImageResource(R.drawable.loading_default_img);
		if (!TextUtils.isEmpty(item.getIcon_url())) {
			MKImage.getInstance().getImage(item.getIcon_url(),
					MKImage.ImageSize.SIZE_250, holder.goodImage);
		}

		// 标签
		holder.corner.setImageBitmap(null);
		if (!TextUtils.isEmpty(item.getCorner_icon_url())) {
			
			MKImage.getInstance().getImage(item.getCorner_icon_url(),
					MKImage.ImageSize.SIZE_250, holder.corner);
		}
		
		//供应地
		holder.supplyPlace.setText(item.getSupply_base());
		return converView;
	}

	/**
	 * Caches one row's child views so each is looked up only when the row is first inflated.
	 */
	private class ViewHolder {
		public TextView nameView;
		public TextView currentPrice;
		public TextView originPrice;
		public ImageView goodImage;
		public TextView discount;
		public ImageView corner;
		public ImageView flag;
		public TextView supplyPlace;
	}
}
