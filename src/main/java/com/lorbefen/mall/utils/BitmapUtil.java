package com.lorbefen.mall.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** Writes the bitmap as a JPEG of that quality (0-100) to dir/name, creating dir; false when it can't. */
    public static boolean saveBitmap(Bitmap bitmap, String dir, String name, int quality) {
        File folder = new File(dir);
        // The result is ignored; if the folder is missing, opening the file fails and the method
        // returns false.
        folder.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, name));
            try {
                // compress returning false also makes the method return false.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                // A failure to close returns false even if compress succeeded.
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
