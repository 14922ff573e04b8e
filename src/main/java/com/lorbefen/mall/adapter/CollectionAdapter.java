/*
 * Shows the user's collected items as rows with name, split price, image and a selection mark, and
 * lets each mark toggle the item's selected state. Selection lives on the MKItem objects in the
 * caller's list, so a tap updates the item, redraws the list and posts a CollectionEvent for other
 * listeners.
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
import com.brilelia.lib.foundation.event.EventBus;
import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.event.CollectionEvent;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private Context context;
    private List<MKItem> list;
    /**
     * The list is kept by reference; adding to it or removing from it needs notifyDataSetChanged
     * afterwards.
     */
    public CollectionAdapter(Context context, List<MKItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Any exception from get, not just an index error, leads to that fallback, including a
        // null list.
        Object obj = 0;
        try {
            obj = list.get(position);
        } catch (Exception e) {
            // out of range: fall back to 0
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MKItem mkItem = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_collection, null);

            holder = new ViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.collection_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_int);
            holder.pointView = (TextView) convertView.findViewById(R.id.price_point);
            holder.goodImage = (ImageView) convertView.findViewById(R.id.collection_image);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.collection_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(mkItem.getItem_name());
        // The formatted price is split at its dot so the whole and fractional parts can be styled
        // apart: "12.50" becomes "12" and ".50". A price with no dot, or with more than one, goes
        // whole into priceView and the fraction view is hidden.
        String prices[] = NumberUtil.getFormatPrice(mkItem.getWireless_price()).split("\\.");
        if (prices.length == 2) {
            holder.priceView.setText(TextUtils.isEmpty(prices[0]) ? "" : prices[0]);
            holder.pointView.setText(TextUtils.isEmpty(prices[1]) ? "" : "." + prices[1]);

        } else {
            holder.priceView.setText(NumberUtil.getFormatPrice(mkItem.getWireless_price()));
            holder.pointView.setVisibility(View.GONE);
        }
        // The placeholder is set first so a recycled row shows no old image while the new one
        // loads, or when the item has no icon URL.
        holder.goodImage.setImageResource(R.drawable.loading_default_img);
        if (!TextUtils.isEmpty(mkItem.getIcon_url())) {
            MKImage.getInstance().getImage(mkItem.getIcon_url(), MKImage.ImageSize.SIZE_250, holder.goodImage);
        }

        // The selection mark appears only when the item allows editing.
        if (mkItem.isCollectionAllowEdit()) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.GONE);
        }

        if (mkItem.isCollectionSelect()) {
            holder.selectImage.setImageResource(R.drawable.selected);
        } else {
            holder.selectImage.setImageResource(R.drawable.unselect);
        }

        // A new listener is set on each bind so it captures the item shown now, not the one the
        // recycled view held before.
        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mkItem.setCollectionSelect(!mkItem.isCollectionSelect());
                // Redrawing refreshes the mark icon from the flag just toggled.
                CollectionAdapter.this.notifyDataSetChanged();
                EventBus.getDefault().post(new CollectionEvent(true));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public ImageView goodImage;
        public TextView  nameView;
        public TextView  priceView;
        public TextView pointView;
        public ImageView selectImage;
    }
}
