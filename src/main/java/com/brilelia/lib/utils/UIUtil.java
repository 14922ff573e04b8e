/*
 * Shows short centred toasts through one shared Toast instance and builds horizontally tiled
 * bitmaps.
 */
package com.brilelia.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.Toast;

public class UIUtil {

    /**
     * Created once, by whichever overload runs first and with that context; later calls only
     * change its text and show it again instead of creating a new toast.
     */
    public static Toast toast = null;

    public static void toast(final Activity activity, final String str) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(activity, str, Toast.LENGTH_SHORT);
                    toast.setGravity(
                            Gravity.CENTER,
                            0,
                            0);
                } else {
                    toast.setText(str);
                }
                toast.show();
            }
        });
    }

    /**
     * Runs on the calling thread, so it must be called where a Toast may be created, normally the
     * main thread.
     */
    public static void toast(Context context, final String str) {
        if (toast == null) {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            toast.setGravity(
                    Gravity.CENTER,
                    0,
                    0);
        } else {
            toast.setText(str);
        }
        toast.show();
    }

    /**
     * A bitmap of the given width filled by repeating src side by side.
     */
    public static Bitmap createRepeater(int width, Bitmap src) {
        // Rounds up so the tiles cover the width: width 250 with a 100-pixel source gives 3 tiles
        // at 0, 100 and 200, the last clipped to the bitmap.
        int count = (width + src.getWidth() - 1) / src.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(width, src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < count; i++) {
            canvas.drawBitmap(src, i * src.getWidth(), 0, null);
        }
        return bitmap;
    }
}
