/*
 * Draws a picker wheel from an off-screen vertical LinearLayout of item views. The layout is
 * rebuilt from the adapter around the current item and painted shifted so that the current item
 * lands between two lines at the view's middle. A drag shifts a pixel offset; each time the offset
 * passes half an item height, the current item steps and the layout is rebuilt. On release the
 * offset is dropped, so the wheel settles on whichever item is current. itemHeight, taken from the
 * laid-out items, must be non-zero before drawing or touch does anything.
 */
package com.lorbefen.mall.custom.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.lorbefen.mall.custom.wheel.adapters.WheelViewAdapter;

/**
 * A wheel of items: the current item sits between two lines in the middle of the visible items. Dragging
 * turns the wheel item by item, and it stops on the item nearest the middle.
 */
public class WheelView extends View {

    private WheelViewAdapter adapter;
    /**
     * visibleItems sets both the wanted height, in items, and how many neighbour rows are built.
     */
    private int currentItem, visibleItems = 5;
    private boolean drawShadows = true;
    private final LinearLayout itemsLayout;
    /**
     * The layout's measured height divided by its child count, which treats every row as equally
     * tall. It stays 0 until a positive width has been measured.
     */
    private int itemHeight;
    /**
     * offset is drag distance not yet turned into item steps, held within half an item either way.
     * lastY is the previous move position; downY is the press position, used for the slop test.
     */
    private float offset, lastY, downY;
    /**
     * Remembered at press so that release can restore it before calling setCurrentItem.
     */
    private int currentAtDown;
    private boolean scrolling;
    private final Paint linePaint = new Paint();
    /**
     * Shadows fade from nearly opaque white at the view's edges to transparent toward the
     * selection lines.
     */
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xEEFFFFFF, 0x00FFFFFF});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xEEFFFFFF, 0x00FFFFFF});

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at its first item with no drag offset.
        currentItem = 0;
        offset = 0;
        rebuildItems();
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
        requestLayout();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    /** The wheel's background drawable resource; 0 for none. */
    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Clamps into range: with 5 items, 7 becomes 4 and -2 becomes 0.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        offset = 0;
        // Rows are rebuilt only when the index changes; clearing the offset and redrawing happen
        // on every call.
        if (index != currentItem) {
            currentItem = index;
            rebuildItems();
        }
        invalidate();
    }

    /** Lays out the items from half the visible count, and one more, above the current to as far below it. */
    private void rebuildItems() {
        itemsLayout.removeAllViews();
        if (adapter == null) {
            return;
        }
        // With 5 visible items, half is 3, so rows current-3 through current+3 (seven in all) are
        // built. The extra row at each end fills the strip revealed while the offset is non-zero.
        // Indexes outside the adapter get empty items, so the current item is always the middle
        // child.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            itemsLayout.addView(i >= 0 && i < adapter.getItemsCount()
                    ? adapter.getItem(i, null, itemsLayout) : adapter.getEmptyItem(null, itemsLayout));
        }
        // Before the first layout getWidth is 0 and nothing is measured; onMeasure and
        // onSizeChanged measure later.
        measureItems(getWidth());
    }

    private void measureItems(int width) {
        if (width > 0 && itemsLayout.getChildCount() > 0) {
            // Width is fixed exactly and height is unbounded, so each row takes its natural
            // height.
            itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
            itemHeight = itemsLayout.getMeasuredHeight() / itemsLayout.getChildCount();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measureItems(width);
        // resolveSize lets the parent's spec cap or replace the wanted height of visibleItems
        // rows.
        setMeasuredDimension(width, resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        measureItems(w);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemHeight == 0) {
            return;
        }
        float center = getHeight() / 2f;
        canvas.save();
        // The current row is child number half, so its top is at half × itemHeight. With 5 visible
        // items this shifts by center − 3.5 × itemHeight, which puts that row's top at center −
        // itemHeight/2, between the lines, before the drag offset is added.
        canvas.translate(0, center - (visibleItems / 2 + 1.5f) * itemHeight + offset);
        itemsLayout.draw(canvas);
        canvas.restore();
        if (drawShadows) {
            // The shadows stop at the selection lines, leaving the current item uncovered.
            topShadow.setBounds(0, 0, getWidth(), (int) (center - itemHeight / 2f));
            bottomShadow.setBounds(0, (int) (center + itemHeight / 2f), getWidth(), getHeight());
            topShadow.draw(canvas);
            bottomShadow.draw(canvas);
        }
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are not consumed until there are items and their height is known.
        if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0 || itemHeight == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = downY = event.getY();
                currentAtDown = currentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop does not turn the wheel. Because lastY is updated
                // during those moves too, the slop distance itself is never applied as scroll.
                if (!scrolling && Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    scrolling = true;
                }
                if (scrolling) {
                    scroll(event.getY() - lastY);
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    // scroll has already moved currentItem. Restoring the press-time index first
                    // makes setCurrentItem see the change, rebuild, and clear the leftover offset.
                    int moved = currentItem;
                    currentItem = currentAtDown;
                    setCurrentItem(moved);
                }
                invalidate();
                return true;
        }
        return false;
    }

    /** Moves the wheel by dy pixels, turning to the next item each time an item's half height is passed. */
    private void scroll(float dy) {
        // A downward finger movement (positive dy) steps toward earlier items. With itemHeight 40
        // and dy 50, offset 50 exceeds 20, so the current item goes back one and offset becomes
        // 10.
        offset += dy;
        int last = adapter.getItemsCount() - 1;
        while (offset > itemHeight / 2f && currentItem > 0) {
            currentItem--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f && currentItem < last) {
            currentItem++;
            offset += itemHeight;
        }
        // At the first or last item the loops stop, and this clamp keeps the wheel from being
        // pulled more than half an item past the end.
        offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
        rebuildItems();
        invalidate();
    }
}
