/*
 * Lists home-page Product entries, each with a picture, title, wireless price, struck-through
 * market price and a discount label. Prices arrive as strings, so the discount logic parses them
 * and hides the label if parsing throws. The final visibility of the market price and the discount
 * comes from comparing the two parsed prices.
 */
package com.lorbefen.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.home.model.Product;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;

public class HomeListAdapter extends BaseAdapter {
    private ArrayList<Product> products;
    private Context mContext;

    public HomeListAdapter(Context context, ArrayList<Product> products) {
        this.products = products;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list, but getCount reports zero then, so getView does not reach
        // it.
        return products != null ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Product item = (Product) getItem(position);
        ViewHolder holder;

        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_itemstyle1, null);
            holder = new ViewHolder();
            holder.image = (ImageView)convertView.findViewById(R.id.image);
            holder.title = (TextView)convertView.findViewById(R.id.title);
            holder.wirelessPrice = (TextView)convertView.findViewById(R.id.wirelessPrice);
            holder.discount = (TextView)convertView.findViewById(R.id.discount);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.marketPrice);
            // Set once at inflation because the paint belongs to the view and stays with it
            // through recycling.
            holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.image.setImageResource(R.drawable.loading_default_img);
        MKImage.getInstance().getImage(item.getImageUrl(), null, holder.image);

        holder.title.setText(item.getText());
        holder.wirelessPrice.setText(NumberUtil.getFormatPrice(item.getWirelessPrice()));
        holder.marketPrice.setText("￥" + NumberUtil.getFormatPrice(item.getMarketPrice()));

        try {
            // If either price, as read by strToLong, is zero or below, the label is hidden but
            // keeps its space, and no division happens.
            if (NumberUtil.strToLong(item.getWirelessPrice()) <= 0 || NumberUtil.strToLong(item.getMarketPrice()) <= 0) {
                holder.discount.setVisibility(View.INVISIBLE);
            } else {
                // For example, 3000 over 10000 gives 0.3, which is scaled to 3 before formatting;
                // anything below 0.1 after scaling is raised to 0.1.
                double discount = Double.valueOf(item.getWirelessPrice()) / Double.valueOf(item.getMarketPrice());
                if (discount > 0 && discount < 1) {
                    discount *= 10;
                    if (discount < 0.1) { discount = 0.1; }
                    holder.discount.setText(NumberUtil.getFormatDiscount(discount) + "折");
                    holder.discount.setVisibility(View.VISIBLE);
                }
            }

            // Runs after the block above and overrides its visibility: a lower wireless price
            // shows both labels, and an equal or higher one hides both.
            if (NumberUtil.strToLong(item.getWirelessPrice()) >= NumberUtil.strToLong(item.getMarketPrice())) {
                holder.marketPrice.setVisibility(View.GONE);
                holder.discount.setVisibility(View.GONE);
            } else {
                holder.marketPrice.setVisibility(View.VISIBLE);
                holder.discount.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Double.valueOf throws NumberFormatException for text that is not a number; any such
            // failure only hides the discount and leaves the price texts as already set.
            holder.discount.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView wirelessPrice;
        public TextView discount;
        public TextView marketPrice;
    }
}
