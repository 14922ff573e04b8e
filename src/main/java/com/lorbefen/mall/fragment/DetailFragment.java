/*
 * Base for fragments hosted by DetailActivity. The key, cart-count and SKU hooks do nothing until
 * a subclass overrides them, and onKeyDown leaves every key unhandled.
 */
package com.lorbefen.mall.fragment;

import android.view.KeyEvent;

import com.brilelia.lib.business.item.get.MKItemSku;
import com.lorbefen.mall.activity.DetailActivity;

public class DetailFragment extends BaseFragment {
    public DetailActivity getDetailActivity() {
        return ((DetailActivity) getActivity());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
    public void onCartNumberChange(int currentNumber) {}
    public void onSkuSelected (MKItemSku selectedSku, int selectedNumber, int source) {}
}
