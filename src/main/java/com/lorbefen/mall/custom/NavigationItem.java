/*
 * Navigation tab that shows an icon-font glyph, a caption and a badge count. Its styled attributes
 * supply the selected glyph, the normal glyph and the caption. Selecting the item swaps the glyph,
 * and notify shows or hides the badge according to the count.
 */
package com.lorbefen.mall.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilelia.uikit.component.IconFontTextView;
import com.lorbefen.mall.R;

public class NavigationItem extends RelativeLayout {

    private String selectIconFont, normalIconFont, bottomText;
    private IconFontTextView iconFont;
    private TextView notify;

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the attributes by position 0, 1 and 2, so their order in the NavigationItem
        // styleable must stay selected glyph, normal glyph, caption.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationItem);

        selectIconFont = a.getString(0);
        normalIconFont = a.getString(1);
        bottomText = a.getString(2);

        // Releases the TypedArray once the three strings have been copied out.
        a.recycle();

        initView();
    }

    public void notify(int num) {
        // A count of 0 or less hides the badge and resets its text to "0". For example, notify(3)
        // shows "3" and notify(-1) hides it.
        if (num > 0) {
            showNotify();
            notify.setText(String.valueOf(num));
        } else {
            hideNotify();
            notify.setText(String.valueOf(0));
        }
    }

    public void showNotify() {
        notify.setVisibility(VISIBLE);
    }

    public void hideNotify() {
        notify.setVisibility(GONE);
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.item_navigation, this);
        iconFont = (IconFontTextView) view.findViewById(R.id.iconFont);
        iconFont.setText(normalIconFont);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(bottomText);
        notify = (TextView) view.findViewById(R.id.notify);
        notify.setText(String.valueOf(0));
    }

    @Override
    public void setSelected(boolean selected) {
        // Swaps the glyph before the base class updates the selected state.
        iconFont.setText(selected ? selectIconFont : normalIconFont);
        super.setSelected(selected);
    }
}
