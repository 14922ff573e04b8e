/*
 * ScrollView that reports its scroll offset to one listener. It reports on every touch event and
 * keeps reporting after the finger lifts, until the position stops changing.
 */
package com.lorbefen.mall.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyTouchScrollView extends ScrollView {

    /**
     * Last offset seen by the touch path or the poller. The handler compares against it to detect
     * movement.
     */
    private int lastScrollY;

    // Keeps polling the scroll position after the finger is lifted until scrolling stops
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                // Re-posts itself every 5 ms while the offset keeps moving. Once two readings
                // match, it reports a final time and stops.
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }

    };
    private OnScrollListener onScrollListener;

    public MyTouchScrollView(Context context) {
        this(context, null);
    }

    public MyTouchScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTouchScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Records the offset even when no movement follows, so the first poll after ACTION_UP
        // compares against the latest touch position.
        if (onScrollListener != null) {
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Starts the polling once the finger lifts, since a fling keeps scrolling after
                // that.
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
                break;
        }
        // The touch is still passed on to ScrollView, so normal scrolling is unaffected.
        return super.onTouchEvent(ev);
    }

}
