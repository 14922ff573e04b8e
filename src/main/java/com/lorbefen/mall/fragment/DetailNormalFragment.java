/*
 * Shows an ordinary item's title, price range, struck-through market price and lowest discount
 * across all of its SKUs. onCreateView inflates the normal_detail ViewStub from the host activity,
 * injects the annotated views into it and fills them from the item in the arguments. It returns
 * null for the fragment's own view, so the content lives in the activity's layout.
 */
package com.lorbefen.mall.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MKItemSku;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.utils.InjectUtils;
import com.lorbefen.mall.utils.NumberUtil;

import java.util.ArrayList;

public class DetailNormalFragment extends DetailBaseFragment{

    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.price) private TextView price;
    @ViewInject(R.id.origin_price)
    private TextView  origin_price; // 划掉的前价格
    @ViewInject(R.id.discount)
    private TextView discount;

    public static DetailNormalFragment newInstance(MKItem item){
        Bundle args = new Bundle();
        args.putSerializable("item",item);
        DetailNormalFragment fragment = new DetailNormalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The stub is looked up in the activity, so it must still be present there when this
        // fragment's view is created.
        View inflate = ((ViewStub) getActivity().findViewById(R.id.normal_detail)).inflate();
        InjectUtils.injectViews(this,inflate);
        initViews();
        return null;
    }

    @Override
    protected void initViews() {
        mkItem = (MKItem) getArguments().getSerializable("item");
        setupView(mkItem);
    }

    @Override
    protected int provideLayoutId() {
        return 0;
    }


    /**
     * Also sets mkItem, so a later call with another item redraws every field from that item.
     */
    @Override
    public void setupView(MKItem item) {
        this.mkItem = item;
        ArrayList<Long> currents = new ArrayList<>();
        ArrayList<Long> origins = new ArrayList<>();
        ArrayList<Double> discounts = new ArrayList<>();
        long stock_num = 0;
        // Per SKU, collects the wireless price, the market price and their ratio; e.g. 80 against
        // 100 gives 0.8.
        for (MKItemSku itemSku : item.getItem_sku_list()) {
            long wireless_price = itemSku.getWireless_price();
            currents.add(wireless_price);
            origins.add(itemSku.getMarket_price());
            discounts.add(wireless_price * 1.0 / itemSku.getMarket_price());
            stock_num += itemSku.getStock_num();
        }
        title.setText(item.getItem_name());
        // Equal minimum and maximum show a single price; otherwise the text is "min~max", e.g.
        // prices 50 and 80 give their formatted forms joined by a tilde.
        if (NumberUtil.getLongMin(currents).longValue() == NumberUtil.getLongMax(currents).longValue()) {
            price.setText(NumberUtil.getFormatPrice(NumberUtil.getLongMin(currents)));
        } else {
            String min = NumberUtil.getFormatPrice(NumberUtil.getLongMin(currents));
            String max = NumberUtil.getFormatPrice(NumberUtil.getLongMax(currents));
            price.setText(min + "~" + max);
        }


        if (NumberUtil.getLongMin(origins).longValue() == NumberUtil.getLongMax(origins).longValue()) {
            origin_price.setText("￥" + NumberUtil.getFormatPrice(NumberUtil.getLongMin(origins)));
        } else {
            String min = NumberUtil.getFormatPrice(NumberUtil.getLongMin(origins));
            String max = NumberUtil.getFormatPrice(NumberUtil.getLongMax(origins));
            origin_price.setText("￥" + min + "~" + max);
        }

        // The struck-through price is hidden when no SKU is discounted, that is, when the lowest
        // ratio is at least 1.
        if (NumberUtil.getDoubleMin(discounts) >= 1) {
            origin_price.setVisibility(View.GONE);
        } else {
            origin_price.setVisibility(View.VISIBLE);
        }

        origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

        // The discount badge is considered only when the item-level wireless and market prices are
        // both positive.
        if (item.getWireless_price() > 0 && item.getMarket_price() > 0) {
            double lowestDiscount = NumberUtil.getDoubleMin(discounts);
            if (lowestDiscount < 1) {
                // Multiplying by ten gives the 折 figure, so a ratio of 0.75 shows as 7.5折;
                // anything under 0.01 is raised to show 0.1.
                lowestDiscount *= 10;
                if (lowestDiscount < 0.1) {
                    lowestDiscount = 0.1;
                }
                discount.setVisibility(View.VISIBLE);
                discount.setText(NumberUtil.getFormatDiscount(lowestDiscount) + "折");
            } else if (lowestDiscount == 1) {
                discount.setVisibility(View.GONE);
            }
        }
    }
}
