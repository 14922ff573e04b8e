/*
 * Shows the collection list fetched page by page from MKUserCenter.getCollectionList, 15 items at
 * a time. Pulling down reloads from offset 0, and pulling up appends the next page unless
 * isLastPage is already set. The title bar's right text switches an edit mode that sets each
 * item's allow-edit flag and shows the select bar. Delete sends the uids of the selected items to
 * MKItemCenter.deleteCollect and, on success, removes them from the list and lowers offset to
 * match. CollectionEvent messages from the event bus keep the select-all icon in step with each
 * item's selection; the bus is joined in onCreate and left in onDestroy.
 */
package com.lorbefen.mall.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MKItemListResponse;
import com.brilelia.lib.business.user.MKUserCenter;
import com.brilelia.uikit.component.refresh.PullToRefreshBase;
import com.brilelia.uikit.component.refresh.PullToRefreshListView;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.CollectionAdapter;
import com.lorbefen.mall.custom.TitleBar;
import com.lorbefen.mall.event.CollectionEvent;
import com.brilelia.lib.utils.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyCollectionActivity extends BaseFragmentActivity {

    private TitleBar titleBar;
    private RelativeLayout selectLayout;
    private ImageView allSelect;
    private TextView delete;
    /**
     * Mirrors the select-all icon; flipped by tapping it and recomputed from every selecting
     * CollectionEvent.
     */
    private boolean isAllSelect = false;
    private PullToRefreshListView listView;
    private PullToRefreshBase.OnRefreshListener2 listener;
    private CollectionAdapter adapter;
    private List<MKItem> collectionList = new ArrayList<>();
    /**
     * Page size sent as the count of every getCollectionList request.
     */
    private int count = 15;
    /**
     * Start index of the next page: reset to 0 on a full reload, set to the list size after each
     * successful load, and lowered by one per deleted item, so after loading 15 and deleting 2 the
     * next pull-up asks from 13.
     */
    private int offset = 0;
    /**
     * Set once the list holds at least total_count items; pull-up then makes no request.
     */
    private boolean isLastPage = false;
    private Dialog deleteDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initData(true);
        initView();
        initListener();
        initEventBus(this);
    }


    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_collection);
        selectLayout = (RelativeLayout) findViewById(R.id.select_layout);
        delete = (TextView) findViewById(R.id.collection_delete);
        allSelect = (ImageView) findViewById(R.id.all_select);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new CollectionAdapter(this, collectionList);
        listener = new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉刷新
                //加载数据
                initData(true);
                //重置状态
                titleBar.setRightText("编辑");
                // A reload can replace the items, so edit mode is left and every item's allow-edit
                // flag is cleared.
                selectLayout.setVisibility(View.GONE);
                listView.onRefreshComplete();
                for (MKItem item : collectionList) {
                    item.setCollectionAllowEdit(false);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //上拉加载
                //如果是最后一页
                if (isLastPage) {
                    //不加载数据
                    UIUtil.toast(MyCollectionActivity.this, "没有更多数据了");
                    // No request is made on the last page, so NullTask calls onRefreshComplete
                    // again about 100 ms later, from the main thread, to end the pull-up
                    // indicator.
                    new NullTask().execute();
                } else {
                    // Appends from the current offset; the list is not cleared because isFirst is
                    // false.
                    initData(false);
                }
                //重置状态
                titleBar.setRightText("编辑");
                selectLayout.setVisibility(View.GONE);
                listView.onRefreshComplete();
                for (MKItem item : collectionList) {
                    item.setCollectionAllowEdit(false);
                }
                adapter.notifyDataSetChanged();
            }
        };
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(listener);
        initDialog();
    }


    private void initDialog() {
        if (deleteDialog == null) {
            deleteDialog = new Dialog(this, R.style.dialog_loaing);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
            ((TextView) view.findViewById(R.id.pay_type_label)).setText("确定删除吗？");
            deleteDialog.setContentView(view); //先设定View，再set属性
            deleteDialog.setCancelable(true); //设置可取消
            deleteDialog.setCanceledOnTouchOutside(true); //设置点击外部可取消
            Button buttonOne = (Button) deleteDialog.findViewById(R.id.method_one);
            Button buttonTwo = (Button) deleteDialog.findViewById(R.id.method_two);
            buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
            buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only items whose select flag is set are sent; with nothing selected an empty
                    // array is still passed to deleteCollect.
                    List<String> item_uid_list = new ArrayList<String>();
                    for (MKItem item : collectionList) {
                        if (item.isCollectionSelect()){
                            item_uid_list.add(item.getItem_uid());
                        }
                    }
                    final int len =  item_uid_list.size();
                    String[] item_uids = new String[len];
                    for (int i = 0; i < len; i++) {
                        item_uids[i] = item_uid_list.get(i);
                    }
                    MKItemCenter.deleteCollect(item_uids, new MKBusinessListener() {
                        @Override
                        public void onSuccess(MKBaseObject mKBaseObject) {
                            //完成
                            Iterator<MKItem> iterator = collectionList.iterator();
                            MKItem item;
                            while (iterator.hasNext()) {
                                item = iterator.next();
                                if (item.isCollectionSelect()) {
                                    iterator.remove();
                                    // Keeps offset equal to the number of loaded items, so the
                                    // next page neither skips nor repeats server rows.
                                    offset--;
                                }
                            }
                            titleBar.setRightText("编辑");
                            selectLayout.setVisibility(View.GONE);
                            for (MKItem item1 : collectionList) {
                                item1.setCollectionAllowEdit(false);
                            }
                            adapter.notifyDataSetChanged();
                            deleteDialog.dismiss();
                            // The edit button is useless with no items, so it is hidden once the
                            // last one is deleted.
                            if (collectionList.size() == 0) {
                                titleBar.hideRight();
                            } else {
                                titleBar.showRight();
                            }
                        }

                        @Override
                        public void onFail(MKBaseObject mKBaseObject) {
                            // The list and selections are left unchanged, so the user can retry
                            // the delete.
                            deleteDialog.dismiss();
                        }

                        @Override
                        public void onError() {
                            deleteDialog.dismiss();
                            UIUtil.toast(MyCollectionActivity.this, getResources().getString(R.string.http_error));
                        }
                    });
                }
            });
        }
    }


    private void initData(final boolean isFirst) {
        // Every load, first or next page, shows the loading view until one of the three callbacks
        // hides it.
        showLoading(false);
        if (isFirst) {
            offset = 0;
        }
        MKUserCenter.getCollectionList(offset, count, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject mkBaseObject) {
                hideLoading();
                MKItemListResponse mkItemListResponse = (MKItemListResponse) mkBaseObject;
                listView.onRefreshComplete();
                if (isFirst) {
                    // Only a full reload drops the old items; a next-page load adds the new page
                    // after them.
                    collectionList.clear();
                }
                for (MKItem item : mkItemListResponse.getData().getItem_list()) {
                    collectionList.add(item);
                }
                if (collectionList.size() == 0) {
                    titleBar.hideRight();
                    findViewById(R.id.empty_collect).setVisibility(View.VISIBLE);
                } else {
                    titleBar.showRight();
                    findViewById(R.id.empty_collect).setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // Next page starts after what is held now, e.g. 15 after the first page of 15.
                offset = collectionList.size();
                // With total_count 20 the first page gives 15 < 20, so not last; the second adds
                // 5, giving 20, so isLastPage becomes true.
                if (collectionList == null || collectionList.size() < mkItemListResponse.getData().getTotal_count()) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
            }

            @Override
            public void onFail(MKBaseObject mkBaseObject) {
                hideLoading();
                // On failure the items already shown stay, but the edit button is hidden.
                titleBar.hideRight();
                listView.onRefreshComplete();

            }

            @Override
            public void onError() {
                hideLoading();
                titleBar.hideRight();
                listView.onRefreshComplete();
            }
        });
    }


    public void onEventMainThread(CollectionEvent event) {
        // Walks the list and stops at the first unselected item; only when every item is selected,
        // or the list is empty, does the select-all icon turn on.
        if (event.isSelect) {
            //判断当前状态
            for (MKItem item : collectionList) {
                if (!item.isCollectionSelect()) {
                    isAllSelect = false;
                    allSelect.setImageResource(R.drawable.unselect);
                    return;
                }
            }
            isAllSelect = true;
            allSelect.setImageResource(R.drawable.selected);
        }
    }

    private void initListener() {
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Edit mode is read from the right text itself: "编辑" enters edit mode and shows
                // "完成", anything else leaves it.
                if ("编辑".equals(titleBar.getRightText())) {
                    titleBar.setRightText("完成");
                    selectLayout.setVisibility(View.VISIBLE);
                    for (MKItem item : collectionList) {
                        item.setCollectionAllowEdit(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    titleBar.setRightText("编辑");
                    selectLayout.setVisibility(View.GONE);
                    for (MKItem item : collectionList) {
                        item.setCollectionAllowEdit(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Sets or clears the select flag on every loaded item to match the new icon state.
        allSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllSelect) {
                    isAllSelect = false;
                    allSelect.setImageResource(R.drawable.unselect);
                    for (MKItem item : collectionList) {
                        item.setCollectionSelect(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    isAllSelect = true;
                    allSelect.setImageResource(R.drawable.selected);
                    for (MKItem item : collectionList) {
                        item.setCollectionSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.show();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the item up by the row id cast to int, not by position.
                DetailActivity.start(MyCollectionActivity.this, collectionList.get((int) id).getItem_uid());
            }
        });
    }

    private class NullTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Sleeps off the main thread; an interrupt only shortens the wait.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, where ending the refresh view is allowed.
            listView.onRefreshComplete();

            super.onPostExecute(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the event bus joined in onCreate, so CollectionEvent no longer reaches this
        // activity.
        destroyEventBus(this);
    }
}
