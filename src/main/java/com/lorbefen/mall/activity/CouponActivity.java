/*
 * Lists coupons passed in by the caller and returns the tapped row's position together with the
 * whole list. A title-bar popup lets the user redeem a code in two chained requests:
 * exchangeCoupon gets a coupon uid, then checkCoupon asks whether it applies to the order items
 * from the intent. An applicable coupon is inserted at the top of the adapter. showCouponView
 * switches between the empty-state layout and the list layout.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.business.trade.settlement.MKCartOrder;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.lib.business.user.coupon.MKCoupon;
import com.brilelia.lib.business.user.coupon.MKCouponAvailableResponse;
import com.brilelia.lib.business.user.coupon.MKExchangeCouponResponse;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.CouponAdapter;
import com.lorbefen.mall.custom.SearchPop;
import com.lorbefen.mall.custom.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CouponActivity extends BaseFragmentActivity {

    private ListView listView;
    private CouponAdapter adapter;
    private SearchPop pop;
    /**
     * Taken from the "order_item_list" extra; sent unchanged with each availability check.
     */
    private ArrayList<MKCartOrder> order_item_list;
    /**
     * Passed to CouponAdapter as its third argument.
     */
    private static final int UNUSE_COUPON = 30;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();
    }

    private void initView() {
        // Declared final so the click listener can return the same list it was built from.
        final ArrayList<MKCoupon> couponList = (ArrayList<MKCoupon>) getIntent().getSerializableExtra("coupon_list");
        order_item_list = (ArrayList<MKCartOrder>) getIntent().getSerializableExtra("order_item_list");
        listView = (ListView) findViewById(R.id.coupon_list);
        adapter = new CouponAdapter(this, couponList, UNUSE_COUPON);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only carries extras back through setResult; the caller gets the tapped row's
                // position plus the coupon list.
                Intent intent = new Intent(CouponActivity.this, CartOrderActivity2.class);
                intent.putExtra("position", position);
                intent.putExtra("coupon_list", couponList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        final TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            public void onRightClick() {
                // The popup and its exchange listener are created on the first click and reused
                // afterwards.
                if (pop == null) {
                    pop = new SearchPop(CouponActivity.this);
                    pop.setListener(new SearchPop.OnExchangeClickListener() {
                        public void OnExchangeClick(String coupon) {
                            exchangeCoupon(coupon);
                        }
                    });
                }
                pop.showAsDropDown(titleBar);

            }
        });
        // A null or empty incoming list shows the empty-state layout from the start.
        showCouponView(couponList);
    }

    private void exchangeCoupon(String code) {
        MKUserCenter.exchangeCoupon(code, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject mkBaseObject) {
                MKExchangeCouponResponse response = (MKExchangeCouponResponse) mkBaseObject;
                // The uid from a successful exchange feeds straight into the availability check.
                final String coupon_uid = response.getData().getCoupon_uid();
                checkCoupon(coupon_uid);
            }

            @Override
            public void onFail(MKBaseObject mkBaseObject) {
                UIUtil.toast(CouponActivity.this, mkBaseObject.getMsg());
            }

            @Override
            public void onError() {
                UIUtil.toast(CouponActivity.this, "网络连接异常");
            }
        });
    }

    private void checkCoupon(String coupon) {
        MKUserCenter.couponIsAvailable(this.order_item_list, coupon, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject mkBaseObject) {
                MKCouponAvailableResponse response = (MKCouponAvailableResponse) mkBaseObject;
                if (checkData(response)) {
                    // Only the first available coupon is added; checkData has already ensured the
                    // array has at least one element.
                    MKCoupon coupon = response.getData().getDiscount_info().getAvailable_coupon_list()[0];
                    adapter.add(0, coupon);
                    // The list from the response is non-empty on this path, so the list layout is
                    // shown.
                    showCouponView(Arrays.asList(response.getData().getDiscount_info().getAvailable_coupon_list()));
                } else {
                    // The exchange itself succeeded; only its use for these order items was
                    // refused.
                    UIUtil.toast(CouponActivity.this, "兑换成功，当前订单不可用，请在个人中心-我的优惠券查看");
                }
            }

            @Override
            public void onFail(MKBaseObject mkBaseObject) {
                UIUtil.toast(CouponActivity.this, mkBaseObject.getMsg());
            }

            @Override
            public void onError() {
                UIUtil.toast(CouponActivity.this, "网络连接异常");
            }
        });
    }

    /**
     * Returns true only when data, discount_info and a non-empty available_coupon_list are all
     * present; any null along the chain gives false.
     */
    private boolean checkData(MKCouponAvailableResponse response) {
        MKCouponAvailableResponse.Data data = response.getData();
        if (null != data) {
            MKItemDiscountInfo item = response.getData().getDiscount_info();
            if (null != item) {
                MKCoupon[] coupons = item.getAvailable_coupon_list();
                if (null != coupons && coupons.length > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showCouponView(List<MKCoupon> coupons) {
        // A null list and a zero-size list both count as empty.
        if (null == coupons || coupons.size() == 0) {
            findViewById(R.id.null_coupon_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.coupon_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.null_coupon_layout).setVisibility(View.GONE);
            findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);
        }
    }

}
