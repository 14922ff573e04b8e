/*
 * Shows the history entries kept on the device by ScanHistoryUtil, each stored as a JSON string
 * and parsed into a HistoryItem. onCreate builds the views and the delete dialog, attaches
 * handlers, then loads the list and creates the adapter; the handlers use the adapter only when
 * they fire. An edit mode toggled from the title bar sets each item's allow-edit flag, and
 * select-all sets or clears every item's select flag. Delete turns each selected item back into
 * JSON to remove its stored row, then drops it from the list. HistoryEvent messages from the event
 * bus keep the select-all icon in step with each item's selection.
 */
package com.lorbefen.mall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.HistoryAdapter;
import com.lorbefen.mall.custom.TitleBar;
import com.lorbefen.mall.db.ScanHistoryUtil;
import com.lorbefen.mall.event.HistoryEvent;
import com.lorbefen.mall.fragment.home.HomeFragment;
import com.lorbefen.mall.model.HistoryItem;
import com.brilelia.lib.utils.JSONUtil;
import com.brilelia.lib.utils.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyHistoryActivity extends BaseFragmentActivity {

    private Dialog deleteDialog;
    private TitleBar titleBar;
    private RelativeLayout selectLayout;
    private ImageView allSelect;
    private TextView delete;
    /**
     * Mirrors the select-all icon; flipped by tapping it and recomputed from every selecting
     * HistoryEvent.
     */
    private boolean isAllSelect = false;
    private ListView listView;
    private HistoryAdapter adapter;
    private List<HistoryItem> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_history);
        initView();
        initListener();
        initData();
        initEventBus(this);
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_history);
        selectLayout = (RelativeLayout) findViewById(R.id.select_layout);
        delete = (TextView) findViewById(R.id.history_delete);
        allSelect = (ImageView) findViewById(R.id.all_select);
        listView = (ListView) findViewById(R.id.listView);
        // Starts outside edit mode with the select bar hidden.
        titleBar.setRightText("编辑");
        selectLayout.setVisibility(View.GONE);
        // The dialog is built once and reused for every delete request.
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
                    // Removes through the iterator so the list can shrink while it is walked
                    // without a ConcurrentModificationException.
                    Iterator<HistoryItem> iterator = historyList.iterator();
                    HistoryItem item;
                    while (iterator.hasNext()) {
                        item = iterator.next();
                        if (item.isHistorySelect()) {
                            L.d("history json: " + JSONUtil.objectToJson(item));
                            // The stored row is identified by the item's JSON form, rebuilt here
                            // with objectToJson.
                            ScanHistoryUtil.deleteValue(MyHistoryActivity.this, JSONUtil.objectToJson(item).toString());
                            iterator.remove();
                        }
                    }
                    adapter.notifyDataSetChanged();
                    deleteDialog.dismiss();
                    // Once everything is gone, the edit controls are hidden, the icon is reset and
                    // the empty layout replaces the list.
                    if (historyList.size() == 0) {
                        titleBar.hideRight();
                        selectLayout.setVisibility(View.GONE);
                        allSelect.setImageResource(R.drawable.unselect);
                        findViewById(R.id.no_history_layout).setVisibility(View.VISIBLE);
                        findViewById(R.id.have_history_layout).setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private void initData() {
        // Each stored value is one JSON string; each is parsed into a HistoryItem and added in the
        // order returned.
        List<String> items = ScanHistoryUtil.queryValues(this);
        for (String item : items) {
            historyList.add(JSONUtil.parseModel(item, HistoryItem.class));
        }
        if (historyList.size() == 0) {
            titleBar.hideRight();
            findViewById(R.id.no_history_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.have_history_layout).setVisibility(View.GONE);
        } else {
            titleBar.showRight();
            findViewById(R.id.no_history_layout).setVisibility(View.GONE);
            findViewById(R.id.have_history_layout).setVisibility(View.VISIBLE);
        }
        // The adapter is created only after the list is filled, so the first layout already shows
        // every entry.
        adapter = new HistoryAdapter(MyHistoryActivity.this, historyList);
        listView.setAdapter(adapter);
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
                    for (HistoryItem item : historyList) {
                        item.setHistoryAllowEdit(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    titleBar.setRightText("编辑");
                    selectLayout.setVisibility(View.GONE);
                    for (HistoryItem item : historyList) {
                        item.setHistoryAllowEdit(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Sets or clears the select flag on every item to match the new icon state.
        allSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllSelect) {
                    isAllSelect = false;
                    allSelect.setImageResource(R.drawable.unselect);
                    for (HistoryItem item : historyList) {
                        item.setHistorySelect(false);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    isAllSelect = true;
                    allSelect.setImageResource(R.drawable.selected);
                    for (HistoryItem item : historyList) {
                        item.setHistorySelect(true);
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
        // A long press opens the same dialog, which deletes the selected items rather than the
        // pressed row; returning true keeps the press from also counting as a click.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteDialog.show();
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the list position directly, since a plain ListView's position matches
                // historyList.
                DetailActivity.start(MyHistoryActivity.this, historyList.get(position).getItem_uid());
            }
        });
        findViewById(R.id.history_go_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyHistoryActivity.this, MainActivity.class);
                // The "tag" extra carries HomeFragment.TAG to MainActivity.
                intent.putExtra("tag", HomeFragment.TAG);
                startActivity(intent);
            }
        });
    }

    public void onEventMainThread(HistoryEvent event) {
        // Walks the list and stops at the first unselected item; only when every item is selected,
        // or the list is empty, does the select-all icon turn on.
        if (event.isSelect) {
            //判断当前状态
            for (HistoryItem item : historyList) {
                if (!item.isHistorySelect()) {
                    isAllSelect = false;
                    allSelect.setImageResource(R.drawable.unselect);
                    return;
                }
            }
            isAllSelect = true;
            allSelect.setImageResource(R.drawable.selected);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves the event bus joined in onCreate, so HistoryEvent no longer reaches this
        // activity.
        destroyEventBus(this);
    }
}
