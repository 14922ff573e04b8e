/*
 * Keeps the page count and current page that setPages sets, and invalidates on every change;
 * onDraw computes each dot from the view's size.
 */
package com.brilelia.uikit.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page; the current page's dot has the focus colour.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int focusColor = Color.WHITE, unfocusColor = Color.GRAY;
    private int count, current;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFocusColor(int color) {
        focusColor = color;
        invalidate();
    }

    public void setUnfocusColor(int color) {
        unfocusColor = color;
        invalidate();
    }

    void setPages(int count, int current) {
        this.count = count;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is a quarter of the height and centres sit four radii apart, leaving a two-radius
        // gap between dots.
        float radius = getHeight() / 4f, step = radius * 4;
        // Example: height 16, width 100 and 3 pages give radius 4, step 16 and a first centre at
        // (100 - 32) / 2 = 34, which centres the row.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++, x += step) {
            paint.setColor(i == current ? focusColor : unfocusColor);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
        }
    }
}
