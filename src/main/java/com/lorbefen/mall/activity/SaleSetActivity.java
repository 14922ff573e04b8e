/*
 * Shows the discount offers passed in as a serializable ArrayList extra in an ExpandableListView
 * where only one group stays open at a time. Adding to the cart is event-driven: a
 * SaleSetAddCartEvent records sku_uid, and a LoginEvent whose loginCotext is "sale-set-addcart"
 * then triggers addCart. addCart calls MKItemCenter.addCart with quantity 1 and bumps the locally
 * stored cart count on success. The event-bus subscription is made in onCreate and released in
 * onDestroy.
 */
package com.lorbefen.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.item.get.MKItemDiscountInfo;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.saleset.SaleSetExpandableListAdapter;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.custom.TitleBar;
import com.lorbefen.mall.event.LoginEvent;
import com.lorbefen.mall.event.SaleSetAddCartEvent;
import com.lorbefen.mall.utils.DataUtil;
import com.lorbefen.mall.utils.InjectUtils;

import java.util.ArrayList;

public class SaleSetActivity extends BaseFragmentActivity{

    private static final  String KEY_DISCOUNT_INFOS = "DISCOUNT_INFOS";

    /**
     * Assigned by InjectUtils.injectViews from the annotation's view id, not by findViewById.
     */
    @ViewInject(R.id.sale_set_list)
    ExpandableListView mExpandableListView;

    @ViewInject(R.id.titleBar)
    TitleBar mTitleBar;


    SaleSetExpandableListAdapter adapter;

    ArrayList<MKItemDiscountInfo> discounts;

    /**
     * Set while an add-to-cart request is outstanding; every callback clears it so the next
     * request can go out.
     */
    private boolean isPosting = false;

    /**
     * Last sku received through SaleSetAddCartEvent; addCart sends whatever value is here, so that
     * event has to arrive before the triggering LoginEvent.
     */
    private String sku_uid;


    /**
     * The list travels as a Serializable extra, so every element must be serializable for the
     * launch to succeed.
     */
    public static void start(Context context, ArrayList<MKItemDiscountInfo> discountInfos) {
        Intent intent = new Intent(context, SaleSetActivity.class);
        intent.putExtra(KEY_DISCOUNT_INFOS, discountInfos);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_set);
        // initView must run first because injectViews assigns mTitleBar, which setUpView uses.
        initView();
        setUpView();

        initEventBus(this);
    }

    private void initView() {
        InjectUtils.injectViews(this);

        // Unchecked cast of the extra written by start().
        discounts = (ArrayList<MKItemDiscountInfo>) getIntent().getSerializableExtra(KEY_DISCOUNT_INFOS);
        adapter = new SaleSetExpandableListAdapter(this,mExpandableListView);
        mExpandableListView.setAdapter(adapter);
        // Keeps a single group open: expanding group 2 of 4 collapses groups 0, 1 and 3, then
        // selects group 2 so it scrolls into view.
        mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int groupCount = adapter.getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        mExpandableListView.collapseGroup(i);
                    }
                }
                mExpandableListView.setSelectedGroup(groupPosition);
            }
        });
        mExpandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mExpandableListView.expandGroup(position);
            }
        });
        // Data is set before the size check so the count reflects the passed list; an empty list
        // leaves no group expanded.
        adapter.setData(discounts);
        if(adapter.getGroupCount() > 0){
            mExpandableListView.expandGroup(0);
        }
    }

    private void setUpView(){
        mTitleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    private void addCart(){

        // Rejects a second tap while a request is in flight, with a toast instead of a duplicate
        // call.
        if (isPosting) {
            UIUtil.toast(this, "操作太频繁!");
        } else {
            isPosting = true;
            MKItemCenter.addCart(sku_uid, 1, null, new MKBusinessListener() {
                @Override
                public void onSuccess(MKBaseObject baseObject) {
                    isPosting = false;
                    UIUtil.toast(SaleSetActivity.this, "加入购物车成功");
                    // Adds 1 to the stored count to match the quantity sent; a stored 3 becomes 4.
                    int cartNum = DataUtil.getCartNum(SaleSetActivity.this);
                    cartNum = cartNum + 1;
                    DataUtil.setCartNum(SaleSetActivity.this, cartNum);
                }

                @Override
                public void onFail(MKBaseObject baseObject) {
                    isPosting = false;
                    UIUtil.toast(SaleSetActivity.this, baseObject.getMsg());
                }

                @Override
                public void onError() {
                    isPosting = false;
                    UIUtil.toast(SaleSetActivity.this, "加入购物车失败");
                }
            });
        }
    }

    //**********************EventBus************************
    public void onEventMainThread(LoginEvent event) {
        // Any other login context is ignored by this screen.
        if ("sale-set-addcart".equals(event.loginCotext)) {
            addCart();

        }
    }

    //**********************EventBus************************
    public void onEventMainThread(SaleSetAddCartEvent event) {
        sku_uid = event.sku_uid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes, pairing with initEventBus in onCreate, so no events arrive after
        // destruction.
        destroyEventBus(this);
    }
}
