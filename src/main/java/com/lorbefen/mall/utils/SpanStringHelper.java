/*
 * Builds styled SpannableStrings from color resource ids: padded labels with foreground,
 * background and slightly smaller text, a fixed white-on-red label for activities, and a recolored
 * copy of an existing spannable.
 */
package com.lorbefen.mall.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.lorbefen.mall.R;

public class SpanStringHelper{

    /**
     * The name gets one leading and two trailing spaces, and the spans stop one character short of
     * the end. "Sale" becomes " Sale  " (length 7) with spans over 0..6, so the colored block
     * shows one space on each side and the last space stays plain. The spans are
     * INCLUSIVE_INCLUSIVE, so text inserted at either edge takes on the styling.
     */
    public static SpannableString buildLabel(Context context, String name, int fColor, int bColor){
        String raw_label = " " + name + "  ";
        SpannableString sp = new SpannableString(raw_label);
        int foregroundColor = context.getResources().getColor(fColor);
        int backgroundColor = context.getResources().getColor(bColor);
        ForegroundColorSpan fgSpan = new ForegroundColorSpan(foregroundColor);
        BackgroundColorSpan bgSpan = new BackgroundColorSpan(backgroundColor);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.9f);
        sp.setSpan(fgSpan, 0, raw_label.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(bgSpan, 0, raw_label.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        sp.setSpan(sizeSpan, 0, raw_label.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        return sp;
    }

    public static SpannableString buildActivityLabel(Context context, String name){

        return buildLabel(context, name, R.color.white, R.color.red);
    }

    /**
     * A resource id of 0 skips that color, and so does a resolved color value of 0. The input is
     * copied together with its existing spans, so it is not modified, and the new spans cover the
     * whole text.
     */
    public static SpannableString buildColorString(Context context, SpannableString sp,
                                            int foreground_color, int background_color) {
        int foregroundColor = 0;
        int backgroundColor = 0;
        if (foreground_color != 0)
            foregroundColor = context.getResources().getColor(foreground_color);
        if (background_color != 0)
            backgroundColor = context.getResources().getColor(background_color);

        SpannableString spannableString = new SpannableString(sp);

        if (foregroundColor != 0)
            spannableString.setSpan(new ForegroundColorSpan(foregroundColor),
                0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        if (backgroundColor != 0)
            spannableString.setSpan(new BackgroundColorSpan(backgroundColor),
                0, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
}
