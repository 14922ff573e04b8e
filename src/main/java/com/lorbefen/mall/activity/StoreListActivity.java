/*
 * Lists the stores of one seller in pages of 20, with pull-down refresh and pull-up load-more, and
 * can limit the list to stores that support pickup. The offset field holds how many stores the
 * adapter already has. initData requests a page from that offset, and the callback either replaces
 * or appends the page, then recomputes the offset and the last-page flag. When the screen is
 * started for a result, tapping a store returns it to the caller and closes the screen.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.shop.MKStore;
import com.brilelia.lib.business.shop.MKStoreCenter;
import com.brilelia.lib.business.shop.MKStoreSellerListResponse;
import com.brilelia.lib.utils.UIUtil;
import com.brilelia.uikit.component.refresh.PullToRefreshBase;
import com.brilelia.uikit.component.refresh.PullToRefreshListView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.StoreAdapter;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.utils.InjectUtils;

import java.util.List;

public class StoreListActivity extends BaseFragmentActivity {

    /**
     * Intent extras: the seller id, whether to return a picked store, the result key for that
     * store, and the pickup filter flag.
     */
    public static final String KEY_SELLER_ID = "SELLER_ID";
    public static final String KEY_FOR_RESULT = "FOR_RESULT";
    public static final String KEY_RESULT_STORE = "RESULT_STORE";
    public static final String KEY_FILTER_SUPPORT_PICK_UP = "KEY_FILTER_SUPPORT_PICK_UP";

    private StoreAdapter adapter;
    @ViewInject(R.id.listView)
    private PullToRefreshListView listView;

    /**
     * Next request offset. It is set from the adapter's item count after each successful load and
     * reset to 0 on pull-down.
     */
    private long offset;
    private long sellerId;

    private boolean filterSupportPickUp = false;
    private boolean isLastPage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_store_list);
        InjectUtils.injectViews(this);
        sellerId = getIntent().getLongExtra(KEY_SELLER_ID, 0);
        filterSupportPickUp = getIntent().getBooleanExtra(KEY_FILTER_SUPPORT_PICK_UP, false);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                offset = 0;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once the last page is known, pull-up only shows a toast and ends the refresh
                // animation, without sending a request.
                if(isLastPage){
                    UIUtil.toast(StoreListActivity.this, "没有更多数据了");
                    stopRefresh();
                    return;
                }
                initData();
            }
        });

        boolean forResult = getIntent().getBooleanExtra(KEY_FOR_RESULT, false);
        if(forResult){
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener position is shifted down by one and checked against the data
                    // size, so position 0 and any row outside the data return nothing.
                    position -= 1;
                    if(position >= 0 && position < adapter.getData().size()){
                        Intent data = new Intent();
                        data.putExtra(KEY_RESULT_STORE, adapter.getItem(position));
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            });
        }

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new StoreAdapter(this);
        listView.setAdapter(adapter);
        initData();
    }

    private void initData(){
        // The offset is captured when the request is made, so the callback decides between refresh
        // and append from the request it answers, not from a field that a later pull may have
        // reset.
        final long offset = this.offset;
        // Requests 20 stores; the pickup filter is sent as 1 when enabled and 0 otherwise.
        MKStoreCenter.getStoreSellerList(offset, 20, sellerId, filterSupportPickUp ? 1 : 0, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                stopRefresh();
                MKStoreSellerListResponse response = (MKStoreSellerListResponse) baseObject;
                List<MKStore> storeList = response.getData().getStore_list();
                // A null or empty page leaves the adapter unchanged, even on a refresh at offset
                // 0.
                if(storeList != null && storeList.size() > 0){
                    if(offset == 0){
                        adapter.refresh(storeList);
                    } else {
                        adapter.loadMore(storeList);
                    }
                }

                StoreListActivity.this.offset = adapter.getCount();

                // Example: with a total of 45, successive loads leave 20, 40 and 45 items, and the
                // last-page flag becomes true only after the third.
                isLastPage = StoreListActivity.this.offset >= response.getData().getTotal_count() ;
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                UIUtil.toast(StoreListActivity.this, baseObject.getMsg());
                stopRefresh();
            }

            @Override
            public void onError() {
                UIUtil.toast(StoreListActivity.this, "网络连接异常");
                stopRefresh();
            }
        });
    }

    private void stopRefresh(){
        // Posting defers onRefreshComplete to the list view's queue, so it runs on the UI thread
        // after the current work finishes.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        });
    }
}
