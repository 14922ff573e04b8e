/*
 * Binds a list of MKConsignee records to list rows, each an inflated item_consignee layout.
 * getView reuses recycled rows through a ViewHolder kept in the view tag. It then fills in the
 * name and phone, the joined region text and the street address. It shows the selection mark and
 * the default badge from two boolean flags on each record.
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

import com.brilelia.lib.business.consignee.MKConsignee;
import com.lorbefen.mall.R;

import java.util.List;

public class ConsigneeAdapter extends BaseAdapter {
    /**
     * Kept by reference and read by getCount and getView on every call, so it must not be null;
     * changes to it appear after the owner calls notifyDataSetChanged.
     */
    private List<MKConsignee> consigneeList;
    private Context context;


    public ConsigneeAdapter(Context context, List<MKConsignee> consigneeList) {
        this.context = context;
        this.consigneeList = consigneeList;
    }

    @Override
    public int getCount() {
        return consigneeList.size();
    }

    @Override
    public Object getItem(int position) {
        return consigneeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot, not the consignee, when items
        // are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MKConsignee consignee = consigneeList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_consignee, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.address_manage_name_phone);
            holder.areaView = (TextView) convertView.findViewById(R.id.address_manage_city);
            holder.addressView = (TextView) convertView.findViewById(R.id.address_manage_address);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.address_manage_select);
            holder.defalutAddress = (TextView)convertView.findViewById(R.id.address_default);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Name and mobile are joined with a full-width comma character, e.g. a name and a phone
        // become "name，phone".
        holder.nameView.setText(consignee.getConsignee()+'，'+consignee.getMobile());
        String province = consignee.getProvince();
        String city = consignee.getCity();
        String area = consignee.getArea();
        String street = consignee.getTown();

        // The town is appended only when it has text, so an empty or null town adds nothing after
        // province, city and area.
        if (TextUtils.isEmpty(street)) {
            holder.areaView.setText(province + city + area);
        } else {
            holder.areaView.setText(province + city + area + consignee.getTown());
        }

        holder.addressView.setText(consignee.getAddress());

        // Both flags are applied in each branch because a recycled row may still show the state of
        // the record it held before.
        if (consignee.isIs_selected()) {
            holder.selectImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectImage.setVisibility(View.GONE);
        }

        if (consignee.getIs_default()) {
            holder.defalutAddress.setVisibility(View.VISIBLE);
        } else {
            holder.defalutAddress.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView nameView;
        public TextView areaView;
        public TextView addressView;
        public ImageView selectImage;
        public TextView  defalutAddress;
    }
}
