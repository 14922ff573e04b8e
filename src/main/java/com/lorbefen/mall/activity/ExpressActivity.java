/*
 * Shows delivery tracking for one order as swipeable pages, one per delivery info entry, with a
 * tab strip when there is more than one. The order id comes either from the query string of a VIEW
 * intent's URI or from an intent extra. That id is then used for a single MKDeliveryCenter
 * request. Success, failure and network error all end in initPager, the last two with an empty
 * array, so the pager is given an adapter in each case.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.delivery.MKDeliveryCenter;
import com.brilelia.lib.business.delivery.MKDeliveryInfoResponse;
import com.brilelia.lib.business.order.get.MKOrder;
import com.brilelia.uikit.component.PagerSlidingTabStrip;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.ExpressFragmentPagerAdapter;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.utils.InjectUtils;
import com.brilelia.lib.utils.UIUtil;

public class ExpressActivity extends BaseFragmentActivity {
    /**
     * Stays null when the intent carries no id, and is then passed unchanged to the delivery
     * request.
     */
    private String order_uid;

    @ViewInject(R.id.pagerTitle)
    private PagerSlidingTabStrip pagerTitle;
    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
        InjectUtils.injectViews(this);
        initData();
        initView();
    }

    private void initView() {

    }

    private void initData() {
        if (getIntent() != null) {
            // A VIEW intent carries the id as the order_uid query parameter of its data URI; any
            // other intent carries it as a string extra of the same name.
            if(Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    order_uid = uri.getQueryParameter("order_uid");
                }
            } else {
                order_uid = getIntent().getStringExtra("order_uid");
            }
        }

        showLoading(false);
        MKDeliveryCenter.getDeliveryInfo(order_uid, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                MKDeliveryInfoResponse response = (MKDeliveryInfoResponse) baseObject;
                initPager(response.getData().getDelivery_info_list());
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(ExpressActivity.this, baseObject.getMsg());
                // An empty array leaves the pager with no pages and hides the tab strip.
                initPager(new MKOrder.Delivery_info[]{});
            }

            @Override
            public void onError() {
                hideLoading();
                initPager(new MKOrder.Delivery_info[]{});
            }
        });
    }

    private void initPager(MKOrder.Delivery_info[] delivery_info_list) {
        ExpressFragmentPagerAdapter adapter = new ExpressFragmentPagerAdapter(this, delivery_info_list);
        viewPager.setAdapter(adapter);
        pagerTitle.setViewPager(viewPager);
        // Tabs are shown only for two or more deliveries: lengths 0 and 1 hide the strip, while 2
        // shows it.
        if (delivery_info_list.length > 1) {
            pagerTitle.setVisibility(View.VISIBLE);
        } else {
            pagerTitle.setVisibility(View.GONE);
        }
    }
}
