/*
 * Adapter over a caller-owned list of cart items. Count and items come straight from that list,
 * getView returns the recycled view it receives, and getGoodSource turns a source code into a
 * display label.
 */
package com.lorbefen.mall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilelia.lib.business.trade.cart.MKCartItem;
import com.brilelia.uikit.component.IconFontTextView;

import java.util.List;

@Deprecated
public class CartGoodAdapter extends BaseAdapter {
    private List<MKCartItem> list;
    private Context context;

    public CartGoodAdapter(Context context, List<MKCartItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so edits to it show up after notifyDataSetChanged; a null
        // list throws here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must lie in 0..size-1, otherwise List.get throws.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return convertView;
    }

    /**
     * Codes other than "1", "2" and "3", null included, give the empty string; calling equals on
     * the literal keeps a null code from throwing.
     */
    private String getGoodSource(String goodSource) {
        String result = "";
        if ("1".equals(goodSource)) {
            result = "一般进口";
        } else if ("2".equals(goodSource)) {
            result = "保税区发货";
        } else if ("3".equals(goodSource)) {
            result = "海外直邮";
        }
        return result;
    }

    private class ViewHolder {
        public IconFontTextView cartSelect;
        public LinearLayout cartSelectLayout;
        public RelativeLayout itemLayout;
        public ImageView goodImage;
        public TextView nameView;
        public TextView cartStyle;
        public ImageButton cartDecrease;
        public TextView currentPrice;
        public TextView originPrice;
        public ImageButton cartAdd;
        public TextView goodNum;
        public View cartLine;
    }
}
