package com.brilelia.uikit.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that draws its text with the icon font of the app's assets, so glyph strings show as icons.
 */
public class IconFontTextView extends TextView {

    /**
     * Loaded once and shared by all instances, so the font file is not read again for each view.
     */
    private static Typeface iconFont;

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the default face is kept and no asset is read.
        if (!isInEditMode()) {
            setTypeface(getIconFont(context));
        }
    }

    private static synchronized Typeface getIconFont(Context context) {
        if (iconFont == null) {
            iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
        }
        return iconFont;
    }
}
