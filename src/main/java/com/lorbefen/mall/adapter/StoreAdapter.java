/*
 * Shows a list of stores, one row per store with its name, photo, address, hours, service
 * description and a call button, or a single empty-state row when there are none. refresh replaces
 * the backing list and loadMore appends to it, and both notify the view. getView reads that list
 * and binds each row through a ViewHolder kept in the row's tag. The holder keeps the store it was
 * last bound to, so its dial button acts on the row's current store.
 */
package com.lorbefen.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelia.lib.business.shop.MKStore;
import com.brilelia.lib.foundation.network.MKImage;
import com.brilelia.lib.utils.L;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.utils.InjectUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount and getView; refresh and loadMore edit it in place, while
     * setData swaps the reference without notifying the view.
     */
    private List<MKStore> data = new ArrayList<MKStore>();
    private final LayoutInflater inflater;
    private final Context context;

    public StoreAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no stores, getCount reports one row, so position 0 lands here and gets the
        // empty-state layout instead of calling getItem on an empty list.
        if (data.size() <= 0) {
            convertView = inflater.inflate(R.layout.view_notify_coupon_empty, null);
            // 设置空提示文字
            TextView mEmptyText = (TextView) convertView.findViewById(R.id.coupon_empty);
            mEmptyText.setText("暂无门店信息哦~");
        } else {
            MKStore item = getItem(position);

            ViewHolder holder;
            // Only a recycled LinearLayout is reused with its ViewHolder tag; a null or different
            // kind of view is inflated fresh from item_store and gets a new holder.
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                convertView = inflater.inflate(R.layout.item_store, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The holder must know the current store before any tap, since the dial listener set
            // up in its constructor reads this field.
            holder.setData(item);

            // 设置门店名称
            holder.storeName.setText(item.getStore_name());

            // 设置门店照片
            String store_image = item.getStore_image();
            // When the image URL is empty the ImageView shows the placeholder, so a recycled row
            // does not keep showing the previous store's photo.
            if(!TextUtils.isEmpty(store_image)) {
                MKImage.getInstance().getImage(store_image, MKImage.ImageSize.SIZE_250, holder.storeImg);
            } else {
                holder.storeImg.setTag("");
                holder.storeImg.setImageResource(R.drawable.loading_default_img);
            }

            // 设置营业地址
            holder.storeAddress.setText(item.getAddress());
            // 设置营业时间
            holder.storeServiceTime.setText("营业时间：" + item.getService_time());
            // 设置服务介绍
            holder.storeServiceDesc.setText(item.getService_desc());
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Returns 1 for an empty list so the empty-state row is shown; for example, 0 stores gives
        // 1 row and 3 stores give 3 rows.
        return data.size() == 0 ? 1 : data.size();
    }

    @Override
    public MKStore getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears first, then reuses loadMore, so both paths end with a single notify.
     */
    public void refresh(List<MKStore> store_list) {
        data.clear();
        loadMore(store_list);
    }

    public void loadMore(List<MKStore> store_list) {
        data.addAll(store_list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy; changes made through it show up only after the
     * adapter is notified.
     */
    public List<MKStore> getData() {
        return data;
    }

    public void setData(List<MKStore> data) {
        this.data = data;
    }

    class ViewHolder {

        /**
         * Store bound to this row most recently; read when the call button is tapped.
         */
        MKStore item;

        @ViewInject(R.id.storeName) TextView storeName;
        @ViewInject(R.id.storeImg) ImageView storeImg;
        @ViewInject(R.id.storeAddress) TextView storeAddress;
        @ViewInject(R.id.storeCall) ImageView storeCall;
        @ViewInject(R.id.storeServiceTime) TextView storeServiceTime;
        @ViewInject(R.id.storeServiceDesc) TextView storeServiceDesc;


        public ViewHolder(View view) {
            InjectUtils.injectViews(this, view);
            // One listener per holder; it stays correct across recycling because it looks up item
            // at tap time.
            storeCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!TextUtils.isEmpty(item.getPhone())) {
                        Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+item.getPhone()));
                        // Needed when context is not an Activity, since starting an activity from
                        // another kind of Context requires a new task.
                        call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(call);
                    } else {
                        // With no phone number nothing is dialled; only an error log is written.
                        L.e("当前门店没有服务电话");
                    }
                }
            });
        }

        private void setData(MKStore item){
            this.item = item;
        }
    }
}
