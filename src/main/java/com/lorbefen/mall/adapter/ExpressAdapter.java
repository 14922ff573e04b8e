/*
 * Draws a delivery tracking timeline from an array of Delivery_detail entries, one row per entry.
 * The first row is green with its upper connector hidden, and later rows are gray. The last row
 * swaps its short bottom line for a long one and hides its lower connector, so the rows join into
 * one vertical track. getItem and getItemId return placeholders, so callers read entries from the
 * array.
 */
package com.lorbefen.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilelia.lib.business.order.get.MKOrder;
import com.lorbefen.mall.R;

public class ExpressAdapter extends BaseAdapter {
    private MKOrder.Delivery_info.Delivery_detail[] list;
    private Context context;

    public ExpressAdapter(Context context,MKOrder.Delivery_info.Delivery_detail[] bean){
        this.list = bean;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so getView is never reached for it.
        return list == null?0:list.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_express_detail,null);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.line1 = (ImageView) convertView.findViewById(R.id.point_line1);
            holder.line2 = (ImageView) convertView.findViewById(R.id.point_line2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Time and content are checked for null separately; null content falls back to a fixed
        // notice string, while a null time skips setting the date.
        MKOrder.Delivery_info.Delivery_detail detail = list[position];
        if(detail.getOp_time() != null) {
            holder.date.setText(detail.getOp_time());
        }
        if(detail.getContent() != null) {
            holder.content.setText(detail.getContent());
        } else {
            holder.content.setText("暂无信息");
        }

        // Index 0 is the head of the timeline; every visual property is set in both branches so a
        // recycled row drops the styling of the row it showed before.
        if(position == 0) {
            holder.content.setTextColor(context.getResources().getColor(R.color.default_green));
            holder.date.setTextColor(context.getResources().getColor(R.color.default_green));
            // The two dots are looked up on each bind because the holder does not cache them.
            convertView.findViewById(R.id.point_green).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.point_gray).setVisibility(View.GONE);
            holder.line1.setVisibility(View.INVISIBLE);
        } else {
            holder.content.setTextColor(context.getResources().getColor(R.color.default_gray_9));
            holder.date.setTextColor(context.getResources().getColor(R.color.default_gray_9));
            convertView.findViewById(R.id.point_green).setVisibility(View.GONE);
            convertView.findViewById(R.id.point_gray).setVisibility(View.VISIBLE);
            holder.line1.setVisibility(View.VISIBLE);
        }
        // With a one-entry array, position 0 is both first and last, so that row is green and
        // shows neither connector.
        if (position == list.length -1) {
            convertView.findViewById(R.id.bottom_line_long).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.bottom_line_long).setVisibility(View.GONE);
            convertView.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    private class ViewHolder{
        public TextView content;
        public TextView date;
        public ImageView line1;
        public ImageView line2;
    }
}
