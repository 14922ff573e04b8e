/*
 * Builds a non-cancelable dialog with no title in code: a spinner beside a line of text, both
 * inside 16dp padding. setText can replace the text while the dialog shows.
 */
package com.brilelia.uikit.component;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shown while photos upload: a spinner and a line of progress text.
 */
public class UpLoadPhotoProgressDialog extends Dialog {

    private final TextView text;

    public UpLoadPhotoProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches can't dismiss the dialog, so the caller must dismiss it.
        setCancelable(false);
        // Converts 16dp to pixels for the screen density, e.g. 32 px at density 2.0. The same
        // value pads the box and separates the text from the spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        text = new TextView(context);
        text.setPadding(padding, 0, 0, 0);
        text.setText("正在上传图片...");
        content.addView(text);
        setContentView(content);
    }

    public void setText(String message) {
        text.setText(message);
    }
}
