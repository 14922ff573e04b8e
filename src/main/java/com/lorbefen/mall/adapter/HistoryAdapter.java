/*
 * Shows browsing history entries with a name, a price split into whole and decimal parts, a
 * picture and a per-row selection toggle. Edit mode and selection live on each HistoryItem, and
 * the adapter only reflects them. Tapping the toggle flips the item's flag, redraws the list and
 * posts a HistoryEvent on the default EventBus so subscribers learn that the selection changed.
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

import com.brilelia.lib.foundation.event.EventBus;
import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.event.HistoryEvent;
import com.lorbefen.mall.model.HistoryItem;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
    private List<HistoryItem> list;
    private Context context;

    public HistoryAdapter(Context context, List<HistoryItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is offered; callers work with the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HistoryItem historyItem = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_history, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.history_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_int);
            holder.pointView = (TextView)convertView.findViewById(R.id.price_point);
            holder.goodImage = (ImageView) convertView.findViewById(R.id.history_image);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.history_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(historyItem.getName());
        // The formatted price is split on the literal dot, so "12.50" puts "12" in one view and
        // ".50" in the other. Any other shape goes whole into the first view, and the decimal view
        // is hidden.
        String[] prices = NumberUtil.getFormatPrice(historyItem.getPrice()).split("\\.");
        if (prices.length == 2) {
            holder.priceView.setText(TextUtils.isEmpty(prices[0]) ? "" : prices[0]);
            holder.pointView.setText(TextUtils.isEmpty(prices[1]) ?  "" : "." + prices[1]);
        } else {
            holder.priceView.setText(NumberUtil.getFormatPrice(historyItem.getPrice()));
            holder.pointView.setVisibility(View.GONE);
        }

        holder.goodImage.setImageResource(R.drawable.loading_default_img);
        if (!TextUtils.isEmpty(historyItem.getImage_url())) {
            MKImage.getInstance().getImage(historyItem.getImage_url(), MKImage.ImageSize.SIZE_250, holder.goodImage);
        }
        // The toggle is visible only in edit mode, but its image still follows the selection flag
        // so it is correct as soon as edit mode turns on.
        if (historyItem.isHistoryAllowEdit()) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.GONE);
        }
        if (historyItem.isHistorySelect()) {
            holder.selectImage.setImageResource(R.drawable.selected);
        } else {
            holder.selectImage.setImageResource(R.drawable.unselect);
        }

        // A new listener is set on every bind so it captures this row's item, not the item a
        // recycled view showed before.
        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyItem.setHistorySelect(!historyItem.isHistorySelect());
                // The list is redrawn first so the new selected image appears, then listeners are
                // notified; the event carries true on every toggle.
                HistoryAdapter.this.notifyDataSetChanged();
                EventBus.getDefault().post(new HistoryEvent(true));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView nameView;
        public TextView priceView;
        public TextView pointView;
        public ImageView goodImage;
        public ImageView selectImage;
    }
}
