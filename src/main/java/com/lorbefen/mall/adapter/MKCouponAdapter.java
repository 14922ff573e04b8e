/*
 * Shows a user's coupons, or a single empty-state row when the list is empty. getCount reports 1
 * for an empty list so getView can inflate the "no coupons" placeholder. Otherwise getView builds
 * or reuses a coupon row through a tagged ViewHolder. It then fills in the amount, condition,
 * validity dates and usage text. The status field picks the header style and can be changed later
 * through setStatus.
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

public class MKCouponAdapter extends BaseAdapter {
	private Activity activity;
	private List<MKCoupon> list;
	/**
	 * Compared with MKCoupon.STATUS_UNUSED in getView: a match gives the coloured header, and any
	 * other value gives the grey one.
	 */
	private int status = 0;

	public MKCouponAdapter(Activity activity, List<MKCoupon> list, int status) {
		this.list = list;
		this.activity = activity;
		this.status = status;
	}

	/**
	 * Affects only rows drawn after the call. Rows already on screen keep their header until they
	 * are rebound.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, which getView fills with the empty-state layout.
		return list.size() == 0 ? 1 : list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int index, View convertView, ViewGroup converView) {
		if (list.size() == 0) {
			// The placeholder is inflated fresh on each call and is never reused from convertView.
			convertView = View.inflate(activity,R.layout.view_notify_coupon_empty, null);
			ImageView mEmpView = (ImageView) convertView .findViewById(R.id.coupon_null_image);
			mEmpView.setImageResource(R.drawable.no_history);
			((TextView) convertView.findViewById(R.id.coupon_empty))
					.setText("没有相关的优惠券信息哦~");
		} else {
			MKCoupon item = list.get(index);
			ViewHolder holder;
			// A recycled view is reused only if it is a LinearLayout. This keeps an earlier
			// empty-state view from being treated as a coupon row that has a holder tag.
			if (convertView == null || convertView instanceof LinearLayout == false) {
				convertView = LayoutInflater.from(this.activity).inflate(
						R.layout.item_coupon_list, null);
				holder = new ViewHolder();
				holder.valueView = (TextView) convertView.findViewById(R.id.coupon_value);
				holder.conditionView = (TextView) convertView.findViewById(R.id.coupon_condition);
				holder.dateView = (TextView) convertView.findViewById(R.id.coupon_date);
				holder.scopeView = (TextView) convertView.findViewById(R.id.coupon_use_scope);
				holder.couponLayout = (LinearLayout) convertView
						.findViewById(R.id.coupon_layout);

				holder.nameLayout = (FrameLayout) convertView
						.findViewById(R.id.coupon_name_layout);

				holder.couponCircle = (ImageView) convertView .findViewById(R.id.coupon_top_stripe);
				convertView.setTag(holder);
			} else 
				holder = (ViewHolder) convertView.getTag();
			
			
			// 水平条
			Bitmap tileBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.coupon_lines);
			
			// The coupon_lines tile is decoded on each bind and repeated across the screen width
			// to draw the top stripe.
			holder.couponCircle.setImageBitmap(UIUtil.createRepeater(AndroidUtil.getScreenWidth(activity), tileBitmap));

			// 满多少可用
			if (item.getName() != null) {
				holder.conditionView
						.setText(TextUtils.isEmpty(item.getName()) ? "" : item
								.getName());
			}

			// 时间
			if (item.getStart_time() != null && item.getEnd_time() != null) {
				// Only the text before the first space of each time is kept. A value like "D T"
				// shows "D".
				holder.dateView.setText("使用时间 : "
						+ item.getStart_time().split(" ")[0] + " ~ "
						+ item.getEnd_time().split(" ")[0]);
			}

			if (this.status == MKCoupon.STATUS_UNUSED) {
				holder.nameLayout
						.setBackgroundResource(R.drawable.shape_rectangle_top_corner);
			} else {
				holder.nameLayout
						.setBackgroundResource(R.drawable.shape_rectangle_gray_top_corner);
			}

			// 金额
			for (MKProperty i : item.getProperty_list()) {
				// Scans every property for "quota". If several match, the last one sets the
				// displayed amount.
				if (TextUtils.equals("quota", i.getName())) {
					holder.valueView.setText(NumberUtil.getFormatPrice(i
										.getValue()));
				}
			}

			// 使用条件
			holder.scopeView.setText("使用条件："
					+ (TextUtils.isEmpty(item.getContent()) ? "" : item
							.getContent()));
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView valueView;
		public TextView conditionView;
		public TextView dateView;
		public TextView scopeView;
		public LinearLayout couponLayout;
		public FrameLayout nameLayout;
		public ImageView couponCircle;
	}
}
