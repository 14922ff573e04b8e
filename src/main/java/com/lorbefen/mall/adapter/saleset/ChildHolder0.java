/*
 * Binds one target item of a sale set as a child row, showing its icon and name and clearing the
 * sku line. Tapping the row opens that item's detail page.
 */
package com.lorbefen.mall.adapter.saleset;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilelia.lib.business.item.get.MKItemMarketItem;
import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.DetailActivity;
import com.lorbefen.mall.adapter.BaseViewHolder;
import com.lorbefen.mall.annotation.ViewInject;

public class ChildHolder0 extends BaseViewHolder<MKItemMarketItem> {

    @ViewInject(R.id.img) ImageView img;
    @ViewInject(R.id.title) TextView title;
    @ViewInject(R.id.sku) TextView sku;

    public ChildHolder0(Context context, View mView) {
        super(context, mView);
    }

    @Override
    protected void initListener() {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads data at tap time, so the item bound last is opened; the context is cast to
                // Activity, so the holder must be built with an Activity context.
                DetailActivity.start((Activity) context, data.getItem_uid());
            }
        });
    }

    @Override
    public void setData(MKItemMarketItem data) {
        super.setData(data);

        MKImage.getInstance().getImage(data.getIcon_url(), MKImage.ImageSize.SIZE_250, img);
        title.setText(data.getItem_name());
        // Cleared on every bind so a recycled row does not keep text from an earlier item.
        sku.setText("");
    }
}
