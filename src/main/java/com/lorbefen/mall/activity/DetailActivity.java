/*
 * Fetches one item by its uid, then builds the page from fragments chosen by that item: the banner
 * and web page always, plus either the marketing fragment or the normal and detail pair. It also
 * records the item as a JSON entry through ScanHistoryUtil. onCreate sends the request, and
 * setupView runs on its success; setupView is the only place that sets mkItem and detailFragment,
 * so until then getMkItem returns null and the forwarding methods do nothing. Cart counts, SKU
 * choices and key presses go to detailFragment, which exists only for items without marketing.
 */
package com.lorbefen.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.brilelia.lib.business.base.MKBaseObject;
import com.brilelia.lib.business.base.MKBusinessListener;
import com.brilelia.lib.business.item.MKItemCenter;
import com.brilelia.lib.business.item.get.MKItem;
import com.brilelia.lib.business.item.get.MKItemData;
import com.brilelia.lib.business.item.get.MKItemResponse;
import com.brilelia.lib.business.item.get.MKItemSku;
import com.brilelia.lib.utils.JSONUtil;
import com.brilelia.lib.utils.UIUtil;
import com.lorbefen.mall.R;
import com.lorbefen.mall.custom.ShareDialog;
import com.lorbefen.mall.db.ScanHistoryUtil;
import com.lorbefen.mall.fragment.DetailBannerFragment;
import com.lorbefen.mall.fragment.DetailFragment;
import com.lorbefen.mall.fragment.DetailMarketingFragment;
import com.lorbefen.mall.fragment.DetailNormalFragment;
import com.lorbefen.mall.fragment.DetailWebFragment;
import com.lorbefen.mall.fragment.NormalItemDetailFragment;
import com.lorbefen.mall.model.HistoryItem;
import com.lorbefen.mall.utils.DataUtil;

import java.util.HashMap;

/**
 * An item's detail page: loads the item, then shows its images, its header and the text-and-pictures
 * page, with the normal buy bar or the marketing fragment of its type, and keeps the item in the
 * browsing history. Reached by start(), or by a detail.html?item_uid= URL through Nav.
 */
public class DetailActivity extends BaseFragmentActivity {

    public static final String KEY_ITEM_UID = "item_uid";

    private MKItem mkItem;
    private DetailFragment detailFragment;

    public static void start(Context context, String itemUid) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(KEY_ITEM_UID, itemUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // A view intent with data wins over the extra: for .../detail.html?item_uid=42 the uid
        // becomes "42", whatever the extra held.
        String itemUid = getIntent().getStringExtra(KEY_ITEM_UID);
        if (Intent.ACTION_VIEW.equals(getIntent().getAction()) && getIntent().getData() != null) {
            itemUid = getIntent().getData().getQueryParameter(KEY_ITEM_UID);
        }
        showLoading(false);
        MKItemCenter.getItemDetail(itemUid, new MKBusinessListener() {
            @Override
            public void onSuccess(MKBaseObject baseObject) {
                hideLoading();
                MKItemData data = ((MKItemResponse) baseObject).getData();
                setupView(data.getItem(), data.getCurrent_time());
            }

            @Override
            public void onFail(MKBaseObject baseObject) {
                hideLoading();
                UIUtil.toast(DetailActivity.this, baseObject.getMsg());
            }

            @Override
            public void onError() {
                hideLoading();
                UIUtil.toast(DetailActivity.this, getString(R.string.http_error));
            }
        });
    }

    private void setupView(final MKItem item, long time) {
        // The response can arrive after the user has left, and adding fragments to a finishing
        // activity is skipped.
        if (isFinishing()) {
            return;
        }
        mkItem = item;
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareDialog(DetailActivity.this).showWithShare(item.getItem_name(), item.getItem_name(),
                        "http://" + getString(R.string.host) + "/detail.html?item_uid=" + item.getItem_uid(), item.getIcon_url(), null);
            }
        });
        DetailBannerFragment banner = DetailBannerFragment.newInstance(item);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(R.id.detail_banner, banner)
                .add(R.id.detail_web, DetailWebFragment.newInstance(item));
        // A null result marks an item without a marketing form, and that decides which fragments
        // the page gets.
        DetailMarketingFragment marketing = DetailMarketingFragment.newInstance(item, time);
        if (marketing != null) {
            transaction.add(R.id.detail_marketing, marketing);
        } else {
            // Only this branch sets detailFragment, so cart, SKU and key forwarding work for
            // normal items only.
            detailFragment = NormalItemDetailFragment.newInstance(item);
            transaction.add(DetailNormalFragment.newInstance(item), "normal").add(detailFragment, "detail");
        }
        // commitAllowingStateLoss is used because the callback may land after onSaveInstanceState,
        // where commit would throw. executePendingTransactions then runs the adds at once, so the
        // banner is attached before banner.setupView is called on it.
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        banner.setupView(item);
        HashMap<String, Object> seen = new HashMap<>();
        seen.put("item_uid", item.getItem_uid());
        seen.put("name", item.getItem_name());
        seen.put("price", item.getWireless_price());
        seen.put("image_url", item.getIcon_url());
        // The map is serialized, parsed into HistoryItem and serialized again, so the stored entry
        // carries HistoryItem's fields rather than the raw map's.
        ScanHistoryUtil.addValue(this, JSONUtil.objectToJson(JSONUtil.parseModel(JSONUtil.objectToJson(seen), HistoryItem.class)));
    }

    public MKItem getMkItem() {
        return mkItem;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the item has loaded, or for a marketing item, there is no fragment to update.
        if (detailFragment != null) {
            detailFragment.onCartNumberChange(DataUtil.getCartNum(this));
        }
    }

    /**
     * The SKU sheet reports each choice here; the current detail fragment takes it.
     */
    public void onSkuSelected(MKItemSku selectedSku, int selectedNumber, int source) {
        if (detailFragment != null) {
            detailFragment.onSkuSelected(selectedSku, selectedNumber, source);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees keys first, and a true from it consumes the event.
        if (detailFragment != null && detailFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
