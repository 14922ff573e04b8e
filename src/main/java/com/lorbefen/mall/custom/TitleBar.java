/*
 * Builds a title bar from three TextViews placed by RelativeLayout rules at the left, centre and
 * right, reading the title and right-hand text from XML attributes. Clicks on the side texts go to
 * listeners set after construction. With no listener, the left text finishes its Activity and the
 * right text does nothing. Only the side texts are kept in fields, so callers can change, read,
 * show or hide the right one later.
 */
package com.lorbefen.mall.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbefen.mall.R;

/**
 * The screens' title bar: a back button on the left, the title ({@code android:text}) in the middle and an
 * optional text button on the right ({@code app:barRightText}, hidden when not given). Without a left
 * listener the back button finishes the activity.
 */
public class TitleBar extends RelativeLayout {

    /**
     * Once set, it replaces the default finish-the-activity behaviour of the left text.
     */
    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * Kept so the click handlers and the right-text methods can reach these views; the centre
     * title is not kept.
     */
    private final TextView left;
    private final TextView right;
    private OnLeftClickListener onLeftClickListener;
    private OnRightClickListener onRightClickListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strings are read before the TypedArray is recycled, and nothing reads it
        // afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String title = a.getString(R.styleable.TitleBar_android_text);
        String rightText = a.getString(R.styleable.TitleBar_barRightText);
        a.recycle();
        // A background given in XML is kept; only a bar without one gets the theme colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.themeColor);
        }
        // 48dp in pixels is both the bar's minimum height and the height of each text, so all
        // three fill the bar vertically.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        left = addText("返回", ALIGN_PARENT_LEFT, height);
        addText(title, CENTER_IN_PARENT, height).setTextSize(18);
        right = addText(rightText, ALIGN_PARENT_RIGHT, height);
        // A missing attribute yields null, so the right text starts hidden until showRight is
        // called.
        right.setVisibility(rightText == null ? GONE : VISIBLE);

        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after construction
                // still takes effect.
                if (onLeftClickListener != null) {
                    onLeftClickListener.onLeftClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightClickListener != null) {
                    onRightClickListener.onRightClick();
                }
            }
        });
    }

    /**
     * Creates one white, centred text as tall as the bar, with side padding of a quarter of that
     * height (12dp at 48dp), and adds it with the given alignment rule.
     */
    private TextView addText(String text, int rule, int height) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(height / 4, 0, height / 4, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        params.addRule(rule);
        addView(view, params);
        return view;
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        onLeftClickListener = listener;
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        onRightClickListener = listener;
    }

    /**
     * Does not change visibility, so a hidden right text stays hidden until showRight is called.
     */
    public void setRightText(String text) {
        right.setText(text);
    }

    public String getRightText() {
        return right.getText().toString();
    }

    public void hideRight() {
        right.setVisibility(GONE);
    }

    public void showRight() {
        right.setVisibility(VISIBLE);
    }
}
