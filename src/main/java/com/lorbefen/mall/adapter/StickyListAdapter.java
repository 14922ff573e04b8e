/*
 * Lists an order's deliveries. Each is a row with a nested list of tracking details and a sticky
 * header showing the company and tracking code. getView binds a nested ExpressAdapter and records
 * in nullList whether that delivery had no details. getHeaderView reads that flag to show either
 * the title or the no-tracking notice, so a position's row must be bound before its header.
 */
package com.lorbefen.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.uikit.component.stickylist.StickyListHeadersAdapter;
import com.lorbefen.mall.R;
import com.lorbefen.mall.custom.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class StickyListAdapter extends ArrayAdapter<MKOrder.Delivery_info> implements
        StickyListHeadersAdapter {
    private Context mContext;
    private List<MKOrder.Delivery_info> list;
    /**
     * Holds only the most recently created nested adapter.
     */
    private ExpressAdapter adapter;
    /**
     * Indexed by position; only getView grows it and writes to it.
     */
    private ArrayList<Boolean> nullList = new ArrayList<Boolean>();//true 为空，否则不为空

    public StickyListAdapter(Context context, int resource, List<MKOrder.Delivery_info> list) {
        super(context, resource, list);
        this.list = list;
        mContext = context;
        this.mContext = context;
    }

    @Override
    public MKOrder.Delivery_info getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_express, null);
        }

        ChildListView listView = (ChildListView) v.findViewById(R.id.list);
        // 保证该位置有一项,重复绑定时覆盖而不是插入
        while (nullList.size() <= position) {
            nullList.add(true);
        }
        // A new ExpressAdapter is created on every bind of a delivery with details.
        if (list.get(position).getDelivery_detail_list() != null) {
            adapter = new ExpressAdapter(mContext, list.get(position).getDelivery_detail_list());
            listView.setAdapter(adapter);
            nullList.set(position, false);
        } else {
            nullList.set(position, true);
        }

        return v;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_express_head, null);
            holder.comNameView = (TextView) convertView.findViewById(R.id.express_name);
            holder.orderNumView = (TextView) convertView.findViewById(R.id.express_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The code and company are written only when non-null.
        if (list.get(position).getDelivery_code() != null) {
            holder.orderNumView.setText(list.get(position).getDelivery_code());
        }

        if (list.get(position).getDelivery_company() != null) {
            holder.comNameView.setText(list.get(position).getDelivery_company());
        }

        // nullList.get throws if getView has not yet reached this position.
        if (nullList.get(position)) {
            convertView.findViewById(R.id.header_title).setVisibility(View.GONE);
            convertView.findViewById(R.id.header_no_express).setVisibility(View.VISIBLE);
        } else {
            convertView.findViewById(R.id.header_title).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.header_no_express).setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Ids never repeat, so each delivery gets its own header.
        return position;
    }

    private class ViewHolder {
        public TextView comNameView;
        public TextView orderNumView;
    }
}
