package com.brilelia.uikit.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid of photos inside a list or a scrolling screen: it does not scroll but shows all its rows.
 */
public class CommentPhotoGridView extends GridView {

    public CommentPhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size lets the grid take the height of all its rows. The >> 2 keeps
        // the two high bits clear, since MeasureSpec uses them for the mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
