/*
 * Abstract base for detail fragments; each holds an item that subclasses render via setupView.
 */
package com.lorbefen.mall.fragment;

import com.brilelia.lib.business.item.get.MKItem;

/**
 * 商品详情父类, 原因, 含有mkItem属性
 */
public abstract class DetailBaseFragment extends BaseInjectFragment {
    protected MKItem mkItem;

    public abstract void setupView(MKItem mkItem);
}
