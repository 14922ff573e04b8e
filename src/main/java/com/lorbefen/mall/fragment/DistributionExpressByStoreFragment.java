/*
 * A store-delivery form of the express section. Besides the consignee address, it looks up the
 * seller's store near the consignee's coordinates and shows the store's name, phone and address.
 * One factory serves order entry (with a seller id) and one shows an existing order's store
 * (display only). `store_uid` is filled only by a successful lookup, and `processMKOrder` refuses
 * to build an order without it.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.consignee.MKConsignee;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.lib.business.shop.MKStore;
import com.brilelia.lib.business.shop.MKStoreCenter;
import com.brilelia.lib.business.shop.MKStoreDetailResponse;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.brilelia.lib.utils.UIUtil;

public class DistributionExpressByStoreFragment extends DistributionExpressFragment {

    @ViewInject(R.id.sellerShopName)
    private TextView sellerShopName;
    @ViewInject(R.id.sellerShopPhone)
    private TextView sellerShopPhone;
    @ViewInject(R.id.sellerShopAddress)
    private TextView sellerShopAddress;
    @ViewInject(R.id.seller_shop_layout)
    private LinearLayout seller_shop_layout;

    /**
     * Uid of the store from the last successful lookup; null before any lookup and after a failed
     * one.
     */
    private String store_uid;

    /**
     * Order-entry factory: JUST_SHOW is not stored, so the base class reads it as false and
     * address changes trigger store lookups.
     */
    public static DistributionExpressByStoreFragment newInstance(MKConsignee consignee, long seller_id) {
        Bundle args = new Bundle();
        args.putLong("SELLER_ID", seller_id);
        args.putSerializable("consignee", consignee);
        DistributionExpressByStoreFragment fragment = new DistributionExpressByStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Display factory: no SELLER_ID is stored, so `seller_id` reads as 0, and the order's own
     * store is shown instead of a looked-up one.
     */
    public static DistributionExpressByStoreFragment newInstance(MKConsignee consignee,
                                                                 MKOrder.OrderStore store,
                                                                 boolean justShow) {
        Bundle args = new Bundle();
        args.putSerializable("consignee", consignee);
        args.putSerializable("store", store);
        args.putBoolean("JUST_SHOW", justShow);
        DistributionExpressByStoreFragment fragment = new DistributionExpressByStoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // The base class reads the arguments and, outside display mode, may already start a store
        // lookup through `hasAddress`.
        super.initView();
        MKOrder.OrderStore store = (MKOrder.OrderStore) getArguments().getSerializable("store");
        // In order-entry mode the store block is filled only by `afterConsigneeChanged`, not from
        // the arguments.
        if (justShow && store != null) {
            showStoreDetail(store);
        }
    }

    /**
     * Fills the block from a looked-up store.
     */
    void showStoreDetail(MKStore store) {
        seller_shop_layout.setVisibility(View.VISIBLE);
        sellerShopName.setText(store.getStore_name());
        sellerShopPhone.setText(store.getPhone());
        sellerShopAddress.setText(store.getAddress());
    }

    /**
     * Fills the block from an order's store record, whose phone and address come from different
     * getters than `MKStore`.
     */
    void showStoreDetail(MKOrder.OrderStore store) {
        seller_shop_layout.setVisibility(View.VISIBLE);
        sellerShopName.setText(store.getStore_name());
        sellerShopPhone.setText(store.getStore_mobile());
        sellerShopAddress.setText(store.getStore_address());
    }

    @Override
    protected void afterConsigneeChanged() {
        // Cleared before the request so a store found for an earlier address cannot be used if
        // this lookup fails.
        store_uid = null;
        MKStoreCenter.getStoreSellerDetailByLL(consignee.getLongitude(), consignee.getLatitude(), seller_id,
                new MKBusinessListener() {
                    @Override
                    public void onSuccess(MKBaseObject baseObject) {
                        MKStoreDetailResponse response = (MKStoreDetailResponse) baseObject;
                        MKStore store = response.getData().getStore();
                        store_uid = store.getStore_uid();
                        showStoreDetail(store);
                    }

                    @Override
                    public void onFail(MKBaseObject baseObject) {
                        // On failure the block is hidden and `store_uid` stays null, so
                        // `processMKOrder` will refuse the order.
                        seller_shop_layout.setVisibility(View.GONE);
                        UIUtil.toast(activity, baseObject.getMsg());
                    }

                    @Override
                    public void onError() {
                        seller_shop_layout.setVisibility(View.GONE);
                        UIUtil.toast(activity, "网络连接异常");
                    }
                });
    }

    @Override
    public MKOrder processMKOrder(MKOrder mkOrder) throws AddOrderIllegalArgumentException {
        // The base class throws first when there is no consignee; only then is the store checked.
        MKOrder order = super.processMKOrder(mkOrder);
        if (TextUtils.isEmpty(store_uid))
            throw new AddOrderIllegalArgumentException("配送方式为门店配送，但没有合适门店");
        order.setStore_uid(store_uid);
        return order;
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_cart_order_distribution_express_by_store;
    }

}
