/*
 * Pop-up list of barter items a cart may take at a discount. newInstance packs the chosen cart
 * orders, activity uids and the currently chosen SKU into arguments. onCreateView inflates the
 * layout, injects views and runs initViews, which wires the close button, reads those arguments
 * and starts a server request. On success, every target item of each BarterTool activity becomes a
 * row, and the row matching the chosen SKU is marked. Tapping an available row posts
 * CartAddBarterItemEvent with the hook from setHook and then closes the pop-up.
 */
package com.lorbefen.mall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.item.get.MKItemMarketActivity;
import com.brilelia.lib.business.item.get.MKItemMarketItem;
import com.brilelia.lib.business.trade.MKCartCenter;
import com.brilelia.lib.business.trade.cart.MKCartBarterItemListResponse;
import com.brilelia.lib.business.trade.settlement.MKCartOrder;
import com.brilelia.lib.foundation.event.EventBus;
import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.BaseViewHolder;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.event.CartAddBarterItemEvent;
import com.lorbefen.mall.utils.InjectUtils;
import com.lorbefen.mall.utils.NumberUtil;
import com.brilelia.lib.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BarterListFragment extends PopupDialog {

    /**
     * Argument keys shared by newInstance and initViews; each value must be written and read under
     * the same key.
     */
    public static final String KEY_CHOSEN_LIST = "chosen_list";
    public static final String KEY_ACTIVITY_UID_LIST = "activity_uid_list";
    public static final String KEY_CHOSEN_ITEM_SKU = "chosen_item_sku";

    @ViewInject(R.id.close)
    private ImageView close;
    @ViewInject(R.id.listView)
    private ListView listView;

    /**
     * Discount list from the last successful load, replaced on each success.
     */
    private List<MKItemDiscountInfo> discountInfoList;
    private String chosenItemSku;
    /**
     * Passed unchanged into every CartAddBarterItemEvent; it stays null if setHook is never called
     * before a row is tapped.
     */
    private Object mHook;

    /**
     * One row: a target item flattened out of a discount's market activity, whether its SKU
     * matches chosenItemSku, and the discount it came from, so several rows can share one info.
     */
    class UIData {
        MKItemMarketItem marketItem;
        boolean isSelected;
        MKItemDiscountInfo info;

        public UIData(MKItemMarketItem marketItem, boolean isSelected, MKItemDiscountInfo info) {
            this.marketItem = marketItem;
            this.isSelected = isSelected;
            this.info = info;
        }
    }

    /**
     * Wraps the row list built in one load; getItemId always returns 0, so rows carry no stable
     * ids.
     */
    class BarterAdapter extends BaseAdapter {

        private final List<UIData> list;

        public BarterAdapter(List<UIData> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public UIData getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its holder in the view tag, so only setData runs again, with no
            // new inflate or view injection.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_barter_item, null);
                holder = new ViewHolder(getActivity(), convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.setData(getItem(position));
            return convertView;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is not used; the root comes from provideLayoutId.
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(provideLayoutId(), container, false);
        // Views must be injected before initViews, which uses close and, later, listView.
        InjectUtils.injectViews(this, root);
        initViews();
        return root;
    }

    protected void initViews() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this fragment with a slide-down animation. commitAllowingStateLoss does
                // not throw if the activity state was already saved. The next line assumes the
                // host activity has a view with id mask.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out)
                        .remove(BarterListFragment.this)
                        .commitAllowingStateLoss();
                getActivity().findViewById(R.id.mask).setVisibility(View.GONE);
            }
        });

        // Arguments are read without a null check, so the fragment is meant to be built through
        // newInstance.
        Bundle arguments = getArguments();
        ArrayList<MKCartOrder> chosen_list = (ArrayList<MKCartOrder>) arguments.getSerializable(KEY_CHOSEN_LIST);
        ArrayList<String> activity_uid_list = (ArrayList<String>) arguments.getSerializable(KEY_ACTIVITY_UID_LIST);
        chosenItemSku = arguments.getString(KEY_CHOSEN_ITEM_SKU);

        initData(chosen_list, activity_uid_list);
    }

    public void setHook(Object hook) {
        mHook = hook;
    }

    private void initData(ArrayList<MKCartOrder> chosen_list, ArrayList<String> activity_uid_list) {
        // The request is asynchronous; the list stays empty until onSuccess sets the adapter.
        MKCartCenter.getCartBarterItemList(chosen_list, activity_uid_list, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                MKCartBarterItemListResponse response = ((MKCartBarterItemListResponse) baseObject);
                discountInfoList = response.getData().getDiscount_info_list();

                List<UIData> uiDataList = new ArrayList<>();
                for (MKItemDiscountInfo info : discountInfoList) {
                    MKItemMarketActivity marketActivity = info.getMarket_activity();
                    // Only activities whose tool code is BarterTool add rows, and a discount with
                    // no market activity is skipped. For example, two BarterTool discounts with 3
                    // and 2 targets give 5 rows, each pointing back to its own info.
                    if (marketActivity != null && "BarterTool".equals(marketActivity.getTool_code())) {
                        //已选中的换购商品打上标记
                        List<MKItemMarketItem> target_item_list = marketActivity.getTarget_item_list();
                        for (MKItemMarketItem item : target_item_list) {
                            // A row is marked only when its SKU uid equals chosenItemSku; with no
                            // chosen SKU, no row is marked.
                            uiDataList.add(new UIData(item, item.item_sku_uid.equals(chosenItemSku), info));
                        }
                    }
                }
                // A fresh adapter for each load replaces any earlier list.
                listView.setAdapter(new BarterAdapter(uiDataList));
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                // Skips the toast once the fragment is detached, because getActivity then returns
                // null.
                if (getActivity() == null) return;
                UIUtil.toast(getActivity(), baseObject.getMsg());
            }

            @Override
            public void onError() {
                if (getActivity() == null) return;
                // Same detached check as onFail, before the generic network error toast.
                UIUtil.toast(getActivity(), getString(R.string.http_error));
            }
        });
    }

    protected int provideLayoutId() {
        return R.layout.fragment_barter_list;
    }

    /**
     * The chosen SKU is stored with putSerializable, and initViews reads it back with getString
     * under the same key.
     */
    public static BarterListFragment newInstance(ArrayList<MKCartOrder> chosen_list, ArrayList<String> activity_uid_list, String chosen_item_sku) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_CHOSEN_LIST, chosen_list);
        args.putSerializable(KEY_ACTIVITY_UID_LIST, activity_uid_list);
        args.putSerializable(KEY_CHOSEN_ITEM_SKU, chosen_item_sku);
        BarterListFragment fragment = new BarterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds one UIData row to the item_barter_item layout and handles taps through the base
     * holder's mView and data.
     */
    class ViewHolder extends BaseViewHolder<UIData> {

        @ViewInject(R.id.shadow)
        View shadow;
        @ViewInject(R.id.item)
        View itemView;
        @ViewInject(R.id.img)
        ImageView img;
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.sku)
        TextView sku;
        @ViewInject(R.id.price)
        TextView price;
        @ViewInject(R.id.barterTag)
        ImageView barterTag;


        public ViewHolder(Context context, View view) {
            super(context, view);
        }

        @Override
        public void setData(UIData uiData) {
            super.setData(uiData);
            // The image, name and SKU text come from the item, while the price and the
            // availability state come from the row's discount info.
            MKItemMarketItem item = uiData.marketItem;
            //图片
            MKImage.getInstance().getImage(item.getIcon_url(), MKImage.ImageSize.SIZE_250, img);
            //商品名字和属性
            name.setText(item.getItem_name());
            sku.setText(item.getSku_snapshot());
            //价格
            price.setText("￥" + NumberUtil.getFormatPrice(uiData.info.discount_amount));
            //是否选中
            barterTag.setVisibility(uiData.isSelected ? View.VISIBLE : View.GONE);
            //是否可用
            itemView.setActivated(uiData.info.peekAvailable());
        }

        @Override
        protected void initListener() {
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a row whose info has is_available equal to 1 can be picked; otherwise a
                    // toast says the barter condition is not met. close.performClick reuses the
                    // close listener to remove the fragment and hide the mask.
                    if (data.info.is_available == 1) {
                        EventBus.getDefault().post(new CartAddBarterItemEvent(data.marketItem, data.info, mHook));
                        close.performClick();
                    } else {
                        com.brilelia.lib.utils.UIUtil.toast(context, "未满足换购要求!");
                    }
                }
            });
        }

    }

}
