/*
 * Binds the header of a collapsed sale set. It shows the first item's name and price, a horizontal
 * strip of the target items' pictures, and an expand area that opens the group in the containing
 * ExpandableListView. The strip's adapter reads the holder's current data on every bind, so
 * setData only has to notify it. The expandable adapter must supply the container and group
 * position after each bind, since the expand tap uses both.
 */
package com.lorbefen.mall.adapter.saleset;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.item.get.MKItemMarketActivity;
import com.brilelia.lib.business.item.get.MKItemMarketItem;
import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.BaseViewHolder;
import com.lorbefen.mall.annotation.ViewInject;
import com.brilelia.lib.utils.AndroidUtil;
import com.lorbefen.mall.utils.InjectUtils;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.List;

public class SaleSetGroupWithPicHolder extends BaseViewHolder<MKItemDiscountInfo> {

    @ViewInject(R.id.saleSetNum)
    TextView saleSetNum;
    @ViewInject(R.id.saleSetPrice)
    TextView saleSetPrice;
    @ViewInject(R.id.pics)
    RecyclerView recyclerView;
    @ViewInject(R.id.expandLay)
    LinearLayout expandLay;

    /**
     * Built in initListener rather than per bind, so a recycled header keeps one adapter, layout
     * manager and decoration.
     */
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView.ItemDecoration mDecoration;
    /**
     * Set by the expandable adapter after each bind; the expand tap calls expandGroup on it.
     */
    ExpandableListView container;

    public SaleSetGroupWithPicHolder(Context context, View mView) {
        super(context, mView);
    }

    @Override
    protected void initListener() {
        adapter = new ImageAdapter();
        mLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        mDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first picture has no left gap and every later one gets 10dp, so pictures sit
                // 10dp apart with nothing before the first.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(AndroidUtil.dpToPx(10, parent.getContext()), 0, 0, 0);
                }
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(mDecoration);

        expandLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the group index last set by the adapter, so the tap expands the
                // group this header currently shows.
                container.expandGroup(position);
            }
        });
    }

    @Override
    public void setData(MKItemDiscountInfo data) {
        super.setData(data);

        MKItemMarketActivity market_activity = data.getMarket_activity();

        saleSetNum.setText(market_activity.getItem_list().get(0).getItem_name());
        // Same first item as the name above; its unit price is formatted by
        // NumberUtil.getFormatPrice.
        saleSetPrice.setText("￥" + NumberUtil.getFormatPrice(market_activity.item_list.get(0).unit_price));
        // The strip reads data afresh, so this redraws it for the newly bound set.
        adapter.notifyDataSetChanged();
    }

    public ExpandableListView getContainer() {
        return container;
    }

    public void setContainer(ExpandableListView container) {
        this.container = container;
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(parent);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            // Reads the outer holder's current data, so each picture maps to the target item at
            // the same index.
            holder.setData(data.getMarket_activity().getTarget_item_list().get(position));
        }

        @Override
        public int getItemCount() {
            int count = 0;
            // Guards each level that may be missing so the strip simply shows nothing: no data, no
            // market activity or no target list gives 0.
            if (data == null) return 0;

            MKItemMarketActivity market_activity = data.getMarket_activity();
            if (market_activity == null) return 0;

            List<MKItemMarketItem> target_item_list = market_activity.getTarget_item_list();
            if (target_item_list == null) return 0;

            count = market_activity.getTarget_item_list().size();
            return count;
        }
    }

    private static class ImageHolder extends RecyclerView.ViewHolder {

        public static final int LAYOUT = R.layout.item_sale_set_pic;

        @ViewInject(R.id.img)
        ImageView img;

        public ImageHolder(ViewGroup parent) {
            // Inflated with attachToRoot false, as RecyclerView adds the item view to its parent
            // itself.
            this(LayoutInflater.from(parent.getContext()).inflate(LAYOUT, parent, false));
        }

        public ImageHolder(View itemView) {
            super(itemView);
            InjectUtils.injectViews(this, itemView);
        }

        public void setData(MKItemMarketItem data) {
            // Placeholder set first so a recycled cell does not show the previous item's picture
            // while the new one loads.
            img.setImageResource(R.drawable.loading_default_img);
            MKImage.getInstance().getImage(data.getIcon_url(), MKImage.ImageSize.SIZE_250, img);
        }
    }
}
