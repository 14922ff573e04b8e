/*
 * Base for view holders: the constructor injects fields from the view, then calls initListener
 * before any data is set.
 */
package com.lorbefen.mall.adapter;

import android.view.View;

import com.lorbefen.mall.utils.InjectUtils;

public abstract class MKViewHolder<T> {
	protected T data;
	
	public MKViewHolder(View view) {
		InjectUtils.injectViews(this, view);
		initListener();
	}
	
	protected void setData(T data) {
		this.data = data;
	}

	protected  abstract void initListener();
}
