/*
 * Searches items by the "keyword" extra and fetches them in pages of COUNT whenever either view is
 * scrolled to its end. The ListView and GridView share one item list and one pair of listeners,
 * and only their visibility is swapped. loading and isLastPage guard the scroll trigger: loadPage
 * sets loading, and every callback clears it. Each success appends a page and recomputes
 * isLastPage from the backend's total.
 */
package com.lorbefen.mall.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBaseResponse;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MKItemListResponse;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.GridItemAdapter;
import com.lorbefen.mall.adapter.ItemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The items matching the "keyword" extra, page by page as the list is scrolled to its end, shown as
 * a list or as a grid; tapping one opens its detail.
 */
public class GoodsListActivity extends BaseFragmentActivity {

    /**
     * Page size: each request asks for COUNT items, starting at the number already held.
     */
    private static final int COUNT = 20;

    /**
     * Both adapters wrap this one list, so a single append feeds list and grid alike, and a click
     * position in either view indexes it directly.
     */
    private final List<MKItem> items = new ArrayList<MKItem>();
    private String keyword;
    private ListView listView;
    private GridView gridView;
    private ItemAdapter listAdapter;
    private GridItemAdapter gridAdapter;
    /**
     * True while a request is in flight, so repeated onScroll calls at the bottom send only one
     * request.
     */
    private boolean loading;
    private boolean isLastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        keyword = getIntent().getStringExtra("keyword");
        ((TextView) findViewById(R.id.goods_list_title)).setText(keyword);
        listView = (ListView) findViewById(R.id.listView);
        gridView = (GridView) findViewById(R.id.gridView);
        listAdapter = new ItemAdapter(this, items);
        gridAdapter = new GridItemAdapter(this, items);
        listView.setAdapter(listAdapter);
        gridView.setAdapter(gridAdapter);
        initListener();
        loadPage();
    }

    private void initListener() {
        AdapterView.OnItemClickListener toDetail = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DetailActivity.start(GoodsListActivity.this, items.get(position).getItem_uid());
            }
        };
        AbsListView.OnScrollListener nextPage = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row reaches the end. totalItemCount > 0 keeps an
                // empty result from asking again and again.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loading && !isLastPage) {
                    loadPage();
                }
            }
        };
        listView.setOnItemClickListener(toDetail);
        gridView.setOnItemClickListener(toDetail);
        listView.setOnScrollListener(nextPage);
        gridView.setOnScrollListener(nextPage);
        findViewById(R.id.goods_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.goods_list_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the list is showing now, switch to the grid, and the other way round.
                boolean grid = listView.getVisibility() == View.VISIBLE;
                listView.setVisibility(grid ? View.GONE : View.VISIBLE);
                gridView.setVisibility(grid ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void loadPage() {
        loading = true;
        showLoading(true);
        // The offset is the count already loaded: with 40 items held, this asks for items 40 to
        // 59.
        MKItemCenter.searchItemList(keyword, items.size(), COUNT, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject mkBaseObject) {
                hideLoading();
                loading = false;
                MKItemListResponse response = (MKItemListResponse) mkBaseObject;
                items.addAll(Arrays.asList(response.getData().getItem_list()));
                // With total_count 45, the pages hold 20, 40 and then 45 items, and only the last
                // makes isLastPage true.
                isLastPage = items.size() >= response.getData().getTotal_count();
                listAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
                // The empty view is judged only after a successful load, so a failed first request
                // leaves it as it was.
                findViewById(R.id.goods_list_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(MKBaseObject mkBaseObject) {
                hideLoading();
                // Clearing loading lets the next scroll retry the same offset.
                loading = false;
                UIUtil.toast(GoodsListActivity.this, ((MKBaseResponse) mkBaseObject).getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                loading = false;
                UIUtil.toast(GoodsListActivity.this, getString(R.string.http_error));
            }
        });
    }
}
