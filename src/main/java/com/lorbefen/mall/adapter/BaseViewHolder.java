/*
 * Base row holder that binds one list item of type T to a row view, keeping the context and the
 * row's position for subclasses.
 */
package com.lorbefen.mall.adapter;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.View;

import com.lorbefen.mall.utils.InjectUtils;

abstract public class BaseViewHolder<T> {

    protected T data;
    protected Context context;
    protected int position;
    protected View mView;

    public BaseViewHolder(Context context, View view) {
        this.context = context;
        mView = view;
        InjectUtils.injectViews(this, view);
        // Runs after view injection, so subclasses attach listeners to fields that are already
        // filled.
        initListener();
    }

    @CallSuper
    public void setData(T data) {
        this.data = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    abstract protected void initListener();
}
