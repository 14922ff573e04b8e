/*
 * Base for fragments built from provideLayoutId. onCreateView inflates that layout without a
 * parent, stores the activity, injects annotated views and then calls initViews. Subclasses can
 * therefore use their injected fields inside initViews.
 */
package com.lorbefen.mall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorbefen.mall.utils.InjectUtils;

public abstract class BaseInjectFragment extends BaseFragment {

    protected View mView;
    protected Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(provideLayoutId(), null);
        activity=getActivity();
        InjectUtils.injectViews(this,mView);
        initViews();
        return mView;
    }

    /**
     * 初始化views
     */
    protected abstract void initViews();

    /**
     * 提供绑定的layout
     * @return layout_id
     */
    protected abstract int provideLayoutId();
}
