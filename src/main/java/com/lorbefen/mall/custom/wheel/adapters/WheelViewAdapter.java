package com.lorbefen.mall.custom.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel view adapter interface
 */
public interface WheelViewAdapter {
    
    /**
     * Получить количество элементов 得到元素的计数
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * 获取一个圆盘元素视图 创建一个wheel项视图项。 视图不能被重复使用
     * @param index the item index
     * @param cachedView the old view for reusing if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    public View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * 获取空项目查看“循环”的值。 <code>true</code>
     * 
     * @param cachedView the old view for reusing if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an observer from the adapter
     * 取消注册适配器的观察器
     * @param observer the wheel view observer
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
