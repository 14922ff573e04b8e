/*
 * Stacks a ViewPager and an IndicatorView in a frame, with the dots in a 16dp strip along the
 * bottom over the pictures. setAdapter and each page change pass the page count and current
 * position to the indicator.
 */
package com.brilelia.uikit.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Pictures that page sideways, with a row of dots at the bottom that marks the page shown.
 */
public class Banner extends FrameLayout {

    private final ViewPager pager;
    private final IndicatorView indicator;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new IndicatorView(context, null);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Reads the count from the adapter on each change, so setAdapter must have run
                // before any page turns.
                indicator.setPages(pager.getAdapter().getCount(), position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        // Draws the dots at once for the start page, since onPageSelected does not fire for the
        // page already shown.
        indicator.setPages(adapter.getCount(), pager.getCurrentItem());
    }

    public IndicatorView getIndicatorView() {
        return indicator;
    }
}
