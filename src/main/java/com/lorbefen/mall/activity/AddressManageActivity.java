/*
 * Shows the user's addresses from the server and lets the user pick one, set it as default, edit
 * it, delete it or add a new one. The selected address, passed in or picked, is tracked by id
 * across each reload, which also marks the matching row; when it is no longer in the list, it
 * becomes null. Set-default and delete reload the list through one shared listener, and a saved
 * edit or add reloads it on return. A row click, the back key and the title's left button all
 * finish with the selected address as the result.
 */
package com.lorbefen.mall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.consignee.MKConsignee;
import com.brilelia.lib.business.consignee.MKConsigneeCenter;
import com.brilelia.lib.business.consignee.MKConsigneeListResponse;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.adapter.ConsigneeAdapter;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.custom.TitleBar;
import com.lorbefen.mall.utils.InjectUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The address book: picking a row returns it as "consignee"; a long press sets it as default,
 * edits or deletes it; the title's right button adds one. Leaving without a pick returns the
 * address that came in, or none when it was deleted here.
 */
public class AddressManageActivity extends BaseFragmentActivity {

    private static final int REQUEST_EDIT = 1;

    @ViewInject(R.id.title_bar)
    private TitleBar titleBar;
    @ViewInject(R.id.list)
    private ListView listView;

    /**
     * This list is shared with the adapter and is cleared and refilled in place, so the adapter
     * keeps seeing the same list.
     */
    private final List<MKConsignee> consignees = new ArrayList<MKConsignee>();
    private ConsigneeAdapter adapter;
    /**
     * The address to return. It may be null, and loadData replaces it with the matching object
     * from the fresh list.
     */
    private MKConsignee selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        InjectUtils.injectViews(this);
        selected = (MKConsignee) getIntent().getSerializableExtra("consignee");
        adapter = new ConsigneeAdapter(this, consignees);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header rows, so the position indexes consignees directly.
                selected = consignees.get(position);
                finishWith(selected);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showActions(consignees.get(position));
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Opened with no extra, so the edit screen adds a new address.
                startActivityForResult(new Intent(AddressManageActivity.this, AddressEditActivity2.class), REQUEST_EDIT);
            }
        });
        titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Goes through onBackPressed so the selection is still returned.
                onBackPressed();
            }
        });
        loadData();
    }

    private void showActions(final MKConsignee consignee) {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"设为默认", "编辑", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Indexes follow the item order: 0 sets the default, 1 edits, and any
                        // other value deletes.
                        if (which == 0) {
                            MKConsigneeCenter.setDefaultConsignee(consignee.getConsignee_uid(), reload);
                        } else if (which == 1) {
                            Intent intent = new Intent(AddressManageActivity.this, AddressEditActivity2.class);
                            intent.putExtra("consignee", consignee);
                            startActivityForResult(intent, REQUEST_EDIT);
                        } else {
                            MKConsigneeCenter.deleteConsignee(new String[]{consignee.getConsignee_uid()}, reload);
                        }
                    }
                }).show();
    }

    /**
     * Shared by set-default and delete: on success it reloads the list, otherwise it shows the
     * server message or a network error.
     */
    private final MKBusinessListener reload = new MKBusinessListener() {
        @Override
        public void onSuccess(MKBaseObject baseObject) {
            loadData();
        }

        @Override
        public void onFail(MKBaseObject baseObject) {
            UIUtil.toast(AddressManageActivity.this, baseObject.getMsg());
        }

        @Override
        public void onError() {
            UIUtil.toast(AddressManageActivity.this, getString(R.string.http_error));
        }
    };

    private void loadData() {
        MKConsigneeCenter.getConsigneeList(new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                MKConsigneeListResponse response = (MKConsigneeListResponse) baseObject;
                consignees.clear();
                // A missing data block or list leaves the list empty instead of failing.
                if (response.getData() != null && response.getData().getConsignee_list() != null) {
                    consignees.addAll(Arrays.asList(response.getData().getConsignee_list()));
                }
                MKConsignee stillThere = null;
                for (MKConsignee consignee : consignees) {
                    // Matches by id rather than by object and resets each row's selected flag, so
                    // only the match is marked.
                    boolean isSelected = selected != null && TextUtils.equals(selected.getConsignee_uid(), consignee.getConsignee_uid());
                    consignee.setIs_selected(isSelected);
                    stillThere = isSelected ? consignee : stillThere;
                }
                // Null when the selected address is no longer in the list, so leaving then returns
                // no address.
                selected = stillThere;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                UIUtil.toast(AddressManageActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                UIUtil.toast(AddressManageActivity.this, getString(R.string.http_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved edit or add reloads; backing out of the edit screen leaves the list as it
        // is.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes with RESULT_OK rather than canceling, even when selected is null.
        finishWith(selected);
    }

    private void finishWith(MKConsignee consignee) {
        setResult(RESULT_OK, new Intent().putExtra("consignee", consignee));
        finish();
    }
}
