/*
 * Shows an item's picture-detail and comment pages under two tabs, each page hosted in a child
 * `SimpleBrowserFragment`. Selecting a tab calls `changeFragment`, which hides the current child
 * and then shows the chosen one or adds it. Children are found again through their tab label used
 * as the fragment tag. The page URL comes from `CompanyConfiguration` with the item's uid
 * appended.
 */
package com.lorbefen.mall.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brilelia.lib.business.item.get.MKItem;
import com.lorbefen.mall.R;
import com.lorbefen.mall.annotation.ViewInject;
import com.lorbefen.mall.application.CompanyConfiguration;
import com.lorbefen.mall.custom.TabLinearLayout;

public class DetailWebFragment extends DetailBaseFragment {

    /**
     * The labels double as child fragment tags, so a position maps to the same tag each time it is
     * selected.
     */
    private final static String[] tags = {"图文详情", "商品评论"};

    @ViewInject(R.id.tab)
    private TabLinearLayout tab;

    private Fragment currentWebFragment;

    public static DetailWebFragment newInstance(MKItem item) {
        Bundle args = new Bundle();
        args.putSerializable("item", item);
        DetailWebFragment fragment = new DetailWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        // The key here is lowercase "item", as written by `newInstance`.
        mkItem = (MKItem) getArguments().getSerializable("item");
        initTabs();
    }

    protected void initTabs() {
        tab.removeAllTabs();
        tab.addTab(0, tags[0]);
        tab.addTab(1, tags[1]);
        tab.setOnViewPageListener(new TabLinearLayout.OnViewPageListener() {
            @Override
            public void onSelect(int position) {
                changeFragment(position);
            }
        });
        tab.setPosition(0);
    }

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_detail_web;
    }

    private void changeFragment(int position) {
        String tag = tags[position];
        FragmentManager manager = this.getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Looking the child up by tag reuses the browser created on an earlier selection instead
        // of building a new one for each switch.
        SimpleBrowserFragment fragment = (SimpleBrowserFragment) manager.findFragmentByTag(tag);
        if (fragment == null) {
            // Position 1 loads the comment list and any other position loads picture details. The
            // uid is appended with "&", so the configured URLs are expected to carry a query
            // string already.
            fragment = SimpleBrowserFragment.newInstance((1 == position ?
                    CompanyConfiguration.getInstance().getUrlCommentList() :
                    CompanyConfiguration.getInstance().getUrlPicDetail()) + "&item_uid=" + mkItem.getItem_uid());
        }
        if (currentWebFragment != null) {
            transaction.hide(currentWebFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.webViewContainer, fragment, tag);
        }
        transaction.commit();
        // Remembered so the next tab switch can hide it.
        currentWebFragment = fragment;
    }

    @Override
    public void setupView(MKItem mkItem) {
        this.mkItem = mkItem;
        initTabs();
    }
}
