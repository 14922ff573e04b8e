/*
 * Wraps a scrolling view made by the subclass and turns vertical drags at its ends into
 * pull-to-refresh gestures. Touches are intercepted only once a drag passes the touch slop, in a
 * direction the mode allows, while the subclass reports that the view is at that end. From then
 * on, onTouchEvent grows the header or footer row to half the drag distance and changes its text.
 * Releasing past the refresh height locks the view in a refreshing state and calls a listener.
 * Every touch is ignored until onRefreshComplete collapses both rows and clears the pull.
 */
package com.brilelia.uikit.component.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that refreshes when pulled down from its start and loads more when pulled up from its end. A pull
 * that passes the refresh height and is released calls the listener and shows the loading row until
 * {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        /**
         * True when this mode accepts a pull in the given direction: DOWN is a pull from the
         * start, UP a pull from the end. DISABLED accepts neither.
         */
        boolean allows(int direction) {
            return this == BOTH || (direction == DOWN ? this == PULL_FROM_START : this == PULL_FROM_END);
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * When this listener is set, refresh calls it instead of OnRefreshListener and tells it which
     * end was pulled.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Signs of a pull: DOWN for a finger moving down (positive dy), UP for moving up. Multiplying
     * dy by them makes the pulled distance positive.
     */
    private static final int DOWN = 1, UP = -1;

    protected final T refreshableView;
    /** Rows that show the pull at the start and at the end. */
    protected final TextView header, footer;
    /**
     * touchSlop is the smallest move that counts as a drag; refreshHeight is both the release
     * threshold and the row height while refreshing.
     */
    private final int touchSlop, refreshHeight;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private float downY;
    /**
     * direction is 0 when no pull is in progress; distance is the current pulled height in pixels.
     */
    private int direction, distance;
    private boolean refreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        header = pullRow();
        footer = pullRow();
        // Runs inside this constructor, before the subclass's own field initializers. header and
        // footer are made first so createRefreshableView can place them.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView pullRow() {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER);
        row.setTextColor(0xFF999999);
        return row;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /**
     * Ends a refresh and also resets a pull released too early. Null text empties the rows, and
     * rows that have layout params drop to zero height.
     */
    public void onRefreshComplete() {
        refreshing = false;
        direction = 0;
        showPull(header, 0, null);
        showPull(footer, 0, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, every touch goes to the child, so a second pull can't start.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        // Only records the start point. The down event still goes to the child, so taps and
        // scrolls keep working.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            direction = 0;
            return false;
        }
        // Takes over the gesture on the first move that startPull accepts; the later touches
        // arrive in onTouchEvent.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(event.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                direction = 0;
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // A pull that hasn't started is rechecked on every move, so a drag that began
                // mid-list can become a pull once the view reaches its end.
                if (direction != 0 || startPull(dy)) {
                    // Halving makes the row grow at half the finger's speed. E.g. direction UP and
                    // dy = -140 give a distance of 70; dragging back past the start point clamps
                    // it to 0.
                    distance = (int) Math.max(0, dy * direction / 2);
                    boolean release = distance >= refreshHeight;
                    showPull(row(), distance, direction == DOWN ? (release ? "释放立即刷新" : "下拉刷新")
                            : (release ? "释放加载更多" : "上拉加载更多"));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a lifted finger past the refresh height refreshes; a cancel or a short pull
                // collapses the rows instead.
                if (direction != 0 && distance >= refreshHeight && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refresh();
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return false;
    }

    /**
     * Picks the direction from the sign of dy beyond the slop, e.g. dy = 20 with a slop of 16
     * gives DOWN. A pull starts only if the mode allows it and the view is at that end. A pull
     * already running is kept, and the result tells whether any pull is active.
     */
    private boolean startPull(float dy) {
        int pull = dy > touchSlop ? DOWN : dy < -touchSlop ? UP : 0;
        if (pull != 0 && mode.allows(pull) && (pull == DOWN ? isReadyForPullStart() : isReadyForPullEnd())) {
            direction = pull;
            distance = 0;
        }
        return direction != 0;
    }

    private TextView row() {
        return direction == DOWN ? header : footer;
    }

    /**
     * Holds the row at refresh height with a loading text until onRefreshComplete. With neither
     * listener set, the view stays refreshing.
     */
    private void refresh() {
        refreshing = true;
        showPull(row(), refreshHeight, direction == DOWN ? "正在刷新..." : "正在加载...");
        if (onRefreshListener2 != null) {
            if (direction == DOWN) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /**
     * Height changes only for a row that already has layout params; otherwise only the text is
     * set.
     */
    private void showPull(TextView row, int height, CharSequence text) {
        ViewGroup.LayoutParams params = row.getLayoutParams();
        if (params != null) {
            params.height = height;
            row.setLayoutParams(params);
        }
        row.setText(text);
    }
}
