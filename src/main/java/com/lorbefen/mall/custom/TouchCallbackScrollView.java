/*
 * Scroll view that reports scroll gestures, scroll offset changes and interception decisions to
 * one optional listener. Every touch event goes to a gesture detector before normal dispatch, so
 * the listener sees drag distances without changing how the scroll view handles the event. Without
 * a listener the view behaves as a plain scroll view.
 */
package com.lorbefen.mall.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TouchCallbackScrollView extends ScrollView {

    public static interface OnTouchEventListener
    {
        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
        void onScrollChanged(int l, int t, int oldl, int oldt);
        boolean onScrollViewInterceptTouchEvent(MotionEvent ev);
    }

    private GestureDetector mGestureDetector;
    private OnTouchEventListener mTouchEventListener;

    public void setOnTouchEventListener(OnTouchEventListener touchEventListener) {
        mTouchEventListener = touchEventListener;
    }

    public TouchCallbackScrollView(Context context) {
        this(context, null);
    }

    public TouchCallbackScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchCallbackScrollView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return mTouchEventListener != null ? mTouchEventListener.onScroll(e1, e2, distanceX, distanceY) : true;
            }

        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is discarded, so neither it nor the listener's onScroll return
        // value can stop the scroll view from receiving the event.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With a listener, both the scroll view and the listener must agree before interception
        // happens; the listener is asked only when the scroll view would intercept, because &&
        // short-circuits.
        return mTouchEventListener != null ? super.onInterceptTouchEvent(ev) && mTouchEventListener.onScrollViewInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is told before the superclass runs its own handling.
        if( mTouchEventListener != null )
        {
            mTouchEventListener.onScrollChanged(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
