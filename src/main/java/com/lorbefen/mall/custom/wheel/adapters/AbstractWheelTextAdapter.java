/*
 * Supplies wheel rows as single-line, centred TextViews; subclasses only give the text for each
 * index. getItem builds on getEmptyItem, so filled and blank rows share the same size and padding.
 */
package com.lorbefen.mall.custom.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A wheel adapter whose items are lines of text.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;
    private final DataSetObservable observers = new DataSetObservable();
    /**
     * Used as the text size in sp and, halved, as top and bottom padding in pixels: 18 gives 9px
     * on each side.
     */
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * Applies only to rows built after the call.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = (TextView) getEmptyItem(cachedView, parent);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        // A cached view is reused only when it is a TextView. Its text is cleared so that a blank
        // row never shows an earlier item.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        view.setText(null);
        view.setTextSize(textSize);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
        view.setPadding(0, textSize / 2, 0, textSize / 2);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }
}
