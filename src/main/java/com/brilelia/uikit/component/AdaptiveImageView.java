package com.brilelia.uikit.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view as wide as its layout gives it and as high as its image's proportions ask.
 */
public class AdaptiveImageView extends ImageView {

    public AdaptiveImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY stretches the image to fill the view; because the measured height follows the
        // image's ratio, it is not distorted.
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable image = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // No image, an image with no intrinsic size such as a colour, or no width falls back to
        // normal measuring.
        if (image == null || image.getIntrinsicWidth() <= 0 || image.getIntrinsicHeight() <= 0 || width == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // For example, a 200x100 image in 300px of width gets 150px of height; the integer
        // division rounds down.
        setMeasuredDimension(width, width * image.getIntrinsicHeight() / image.getIntrinsicWidth());
    }
}
