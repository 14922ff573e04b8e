/*
 * Builds one-character SpannableStrings that are drawn as a drawable through an ImageSpan, so an
 * icon can sit inside text. The size comes either from dp values passed in or from a TextView's
 * line height. The alignment set with setAlignment applies to spans built after that call.
 */
package com.lorbefen.mall.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.brilelia.lib.utils.AndroidUtil;

public class ImageSpanStringBuilder {
    private Context context;
    /**
     * Baseline alignment by default. Other ImageSpan constants such as ALIGN_BOTTOM can be set
     * before building.
     */
    private int alignment = ImageSpan.ALIGN_BASELINE;

    public ImageSpanStringBuilder(Context context) {
        this.context = context;
    }

    /**
     * Uses an empty source string for the span.
     */
    public SpannableString build(int drawableRes,int width,int height) {
        return build(drawableRes,"",width,height);
    }

    public SpannableString build(int drawableRes,String src,int width,int height){
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        // Width and height are taken as dp and converted to pixels for the bounds.
        drawable.setBounds(0, 0, AndroidUtil.dpToPx(width, context), AndroidUtil.dpToPx(height, context));
        ImageSpan imageSpan = new ImageSpan(drawable, src,alignment);
        // A single space carries the image. Span flags 0 to 1 cover exactly that character.
        SpannableString placeholder = new SpannableString(" ");
        placeholder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return placeholder;
    }

    /**
     * The image is scaled to the TextView's line height, keeping its aspect ratio.
     */
    public SpannableString build(int drawableRes,String src,TextView textView){
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        int iHeight = drawable.getIntrinsicHeight();
        int iWidth = drawable.getIntrinsicWidth();
        // When either intrinsic size is zero, the ratio cannot be computed, so the intrinsic
        // bounds are kept as they are.
        if(iHeight == 0 || iWidth == 0)
            drawable.setBounds(0, 0, iWidth, iHeight);
        else{
            // scale to the text line height, keeping the aspect ratio
            float ratio = (float) iWidth / iHeight;
            float height = textView.getLineHeight();
            // For example, a 40x20 drawable in a 30px line gives a ratio of 2 and bounds of 60x30,
            // truncated to int.
            float width = height * ratio;
            drawable.setBounds(0, 0, (int) width, (int) height);
        }
        ImageSpan imageSpan = new ImageSpan(drawable, src,alignment);
        // Two spaces are used, but the span covers only the first. The second stays a plain space
        // that separates the icon from the following text.
        SpannableString placeholder = new SpannableString("  ");
        placeholder.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return placeholder;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }
}
