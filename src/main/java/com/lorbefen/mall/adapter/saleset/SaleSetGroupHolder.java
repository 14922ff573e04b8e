/*
 * Binds the header of an expanded sale set, showing only the name of the first entry in its market
 * activity's item list; it adds no click handling of its own.
 */
package com.lorbefen.mall.adapter.saleset;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.BaseViewHolder;
import com.lorbefen.mall.annotation.ViewInject;

public class SaleSetGroupHolder extends BaseViewHolder<MKItemDiscountInfo> {

    @ViewInject(R.id.saleSetNum)
    TextView saleSetNum;

    public SaleSetGroupHolder(Context context, View mView) {
        super(context, mView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void setData(MKItemDiscountInfo data) {
        super.setData(data);

        saleSetNum.setText(data.getMarket_activity().getItem_list().get(0).getItem_name());
    }
}
