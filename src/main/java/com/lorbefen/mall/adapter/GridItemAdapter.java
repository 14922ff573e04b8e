/*
 * Fills grid cells from MKItem records: picture, corner badge, title, wireless price,
 * struck-through market price and a discount label. Images start from a placeholder or an empty
 * badge and are then requested through MKImage at the 560 size. The discount label shows the ratio
 * of the two prices, scaled by ten. The original price and the discount are both hidden whenever
 * the wireless price is not below the market price.
 */
package com.lorbefen.mall.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class GridItemAdapter extends BaseAdapter {
    private List<MKItem> list;
    private Context context;

    public GridItemAdapter(Context context, List<MKItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MKItem mkItem = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_grid,null);
            // 图片
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            // 图片角标
            holder.flag = (ImageView)convertView.findViewById(R.id.flag);
            // 标题
            holder.title = (TextView) convertView.findViewById(R.id.title);
            // 无线价
            holder.currentPrice = (TextView) convertView.findViewById(R.id.current_price);
            // 原价
            holder.originPrice = (TextView)convertView.findViewById(R.id.origin_price);
            // 折扣
            holder.discount = (TextView)convertView.findViewById(R.id.discount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset before loading so a recycled cell does not show the previous item's picture while
        // the new one loads or when the URL is empty.
        holder.image.setImageResource(R.drawable.loading_default_img);
        if (!TextUtils.isEmpty(mkItem.getIcon_url())) {
            // 图片
            MKImage.getInstance().getImage(mkItem.getIcon_url(), MKImage.ImageSize.SIZE_560, holder.image);
        }

        holder.flag.setImageBitmap(null);
        if(!TextUtils.isEmpty(mkItem.getCorner_icon_url())) {
            MKImage.getInstance().getImage(mkItem.getCorner_icon_url(), MKImage.ImageSize.SIZE_560, holder.flag);
        }
        // 标题
        holder.title.setText(mkItem.getItem_name());
        // 无线价格
        holder.currentPrice.setText(NumberUtil.getFormatPrice(mkItem.getWireless_price()));
        // 原价
        holder.originPrice.setText("￥"+NumberUtil.getFormatPrice(mkItem.getMarket_price()));
        holder.originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        // 计算折扣
        double discount = (double) mkItem.getWireless_price() / (double) mkItem.getMarket_price();
        // The prices are divided as doubles, so a zero market price yields Infinity or NaN rather
        // than an exception, and both fail this range test.
        boolean hasDiscount = discount > 0 && discount < 1;
        if (hasDiscount) {
            // The ratio is scaled by ten, e.g. 8000 over 10000 gives 0.8, then 8 before
            // formatting. Very small ratios are clamped: 5 over 10000 scales to 0.005 and is
            // raised to 0.1, so the label never reads zero.
            discount *= 10;
            if (discount < 0.1) { discount = 0.1; }
            holder.discount.setText(NumberUtil.getFormatDiscount(discount) + "折");
            holder.discount.setVisibility(View.VISIBLE);
        } else {
            holder.discount.setVisibility(View.GONE);
        }

        // 无线价格 大于等于无市场价格隐藏折扣 and 原价
        if(mkItem.getWireless_price() >= mkItem.getMarket_price()) {
            // Reached when the wireless price is not below the market price. This block runs after
            // the discount block, so it has the final say on both visibilities.
            holder.originPrice.setVisibility(View.GONE);
            holder.discount.setVisibility(View.GONE);
        } else {
            holder.originPrice.setVisibility(View.VISIBLE);
            holder.discount.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        }

        return convertView;
    }
    private class ViewHolder {
        public ImageView image;
        public ImageView flag;
        public TextView title;
        public TextView currentPrice;
        public TextView originPrice;
        public TextView discount;
    }
}
