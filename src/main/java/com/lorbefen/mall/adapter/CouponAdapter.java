/*
 * Renders MKCoupon records as coupon cards for one status tab. Every card takes its look from the
 * single adapter-wide status: unused coupons get the colored header and logo, and any other status
 * gets the gray ones. getView fills each card from the coupon's name, start and end times, content
 * text and the value of its property named "quota". setStatus changes the look on the next redraw,
 * and add inserts a coupon and refreshes the list.
 */
package com.lorbefen.mall.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelia.lib.business.user.coupon.MKCoupon;
import com.brilelia.lib.business.user.coupon.MKProperty;
import com.lorbefen.mall.R;
import com.brilelia.lib.utils.AndroidUtil;
import com.lorbefen.mall.utils.NumberUtil;
import com.brilelia.lib.utils.UIUtil;

import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private List<MKCoupon> list;
    private Activity activity;
    /**
     * Holds only the holder of the row being bound; getView assigns it before each use, so no
     * state carries from one row to the next.
     */
    private ViewHolder holder;
    /**
     * Compared with MKCoupon.STATUS_UNUSED in getView and shared by every row; set by the
     * constructor or setStatus.
     */
    private int status = 0;

    public CouponAdapter(Activity activity, List<MKCoupon> list,int status) {
        this.list = list;
        this.activity = activity;
        this.status = status;
    }

    /**
     * Does not refresh anything itself; call notifyDataSetChanged afterwards for visible rows to
     * change.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int getCount() {
        return list.size();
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
        MKCoupon coupon = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_coupon_list, null);
            holder = new ViewHolder();
            holder.valueView = (TextView) convertView.findViewById(R.id.coupon_value);
            holder.conditionView = (TextView) convertView.findViewById(R.id.coupon_condition);
            holder.dateView = (TextView) convertView.findViewById(R.id.coupon_date);
            holder.scopeView = (TextView) convertView.findViewById(R.id.coupon_use_scope);
            holder.logoView = (ImageView) convertView.findViewById(R.id.yang_logo_image);
            holder.couponLayout = (LinearLayout) convertView.findViewById(R.id.coupon_layout);
            holder.nameLayout = (FrameLayout) convertView.findViewById(R.id.coupon_name_layout);
            holder.couponCircle = (ImageView) convertView.findViewById(R.id.coupon_top_stripe);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 绘制虚线
        Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.coupon_lines);
        // The bitmap is decoded again on every bind and passed to UIUtil.createRepeater with the
        // screen width, not the width of the row.
        holder.couponCircle.setImageBitmap(UIUtil.createRepeater(AndroidUtil.getScreenWidth(activity), bmp));

        if(coupon.getName() != null) {
            holder.conditionView.setText(TextUtils.isEmpty(coupon.getName()) ? "" : coupon.getName());
        }
        if (coupon.getStart_time() != null && coupon.getEnd_time() != null) {
            // Each time keeps only the text before its first space, e.g. "A B" gives "A", so a
            // day-and-time string shows as the day alone.
            holder.dateView.setText("使用时间 : " + coupon.getStart_time().split(" ")[0] + " ~ " + coupon.getEnd_time().split(" ")[0]);
        }

        if (status == MKCoupon.STATUS_UNUSED) {
            holder.nameLayout.setBackgroundResource(R.drawable.shape_rectangle_top_corner);
            holder.logoView.setImageResource(R.drawable.yang_logo_unselect);
        } else {
            holder.nameLayout.setBackgroundResource(R.drawable.shape_rectangle_gray_top_corner);
            holder.logoView.setImageResource(R.drawable.yang_logo_unusable);
        }

        // Only properties named "quota" set the value text; if several match, the last one in the
        // list wins, and the list itself must not be null for the loop.
        List<MKProperty> properties = coupon.getProperty_list();
        for (MKProperty property : properties) {
            if (TextUtils.equals("quota", property.getName())) {
                holder.valueView.setText(NumberUtil.getFormatPrice(property.getValue()));
            }
        }
        holder.scopeView.setText("使用条件：" + (TextUtils.isEmpty(coupon.getContent()) ? "" : coupon.getContent()));

        return convertView;
    }

    private class ViewHolder {
        public FrameLayout nameLayout;
        public TextView dateView;
        public TextView valueView;
        public TextView conditionView;
        public TextView scopeView;
        public LinearLayout couponLayout;
        public ImageView couponCircle;
        public ImageView logoView;
    }

    /**
     * The position must be between 0 and the current size; the list redraws at once after the
     * insert.
     */
    public void add(int position,MKCoupon coupon) {
        list.add(position,coupon);
        this.notifyDataSetChanged();
    }
}
