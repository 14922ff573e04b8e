package com.lorbefen.mall.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.brilelia.lib.utils.AppConfig;
import com.brilelia.lib.utils.FileUtil;

import java.io.File;

/**
 * A photo taken for a refund: the camera writes it to {@link #getRefundPhotoFile()}, then a smaller copy
 * is saved at {@link #getRefundPhotoPath()} for upload. The camera's answer comes with request code
 * {@link #REQUEST_CAPTURE}.
 */
public class RefundPhotoHelper {

    public static final int REQUEST_CAPTURE = 100;
    /** Width in pixels of the copy that is uploaded. */
    private static final int UPLOAD_WIDTH = 960;

    private final File photoFile;
    private final String photoPath;

    public RefundPhotoHelper(String skuUid, int position) {
        // The timestamp makes every helper's files distinct, so a retaken photo for the same SKU
        // and position never overwrites an earlier one. Both files share one base name and
        // directory, with "_upload" marking the upload copy.
        String name = "refund_" + skuUid + "_" + position + "_" + System.currentTimeMillis();
        String dir = FileUtil.getSavePath(AppConfig.IMAGE_PATH);
        photoFile = new File(dir, name + ".jpg");
        photoPath = new File(dir, name + "_upload.jpg").getAbsolutePath();
    }

    /** Asks the camera for a photo written to the file (shared through the app's file provider). */
    public static void captureImage(Activity activity, File file) {
        // The result comes back to the activity's onActivityResult with REQUEST_CAPTURE.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match the provider's declared authority, and the file must lie under
        // a path that provider exposes; otherwise getUriForFile throws IllegalArgumentException.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        // Without this grant the camera cannot write to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    public File getRefundPhotoFile() {
        return photoFile;
    }

    public String getRefundPhotoPath() {
        return photoPath;
    }

    public Bitmap compressPhoto() {
        return compressPhoto(photoFile.getAbsolutePath(), UPLOAD_WIDTH);
    }

    /** Saves the bitmap as the upload copy on another thread, then messages the handler; no bitmap, no copy. */
    public void saveBitmap(final Bitmap bitmap, final Handler handler) {
        // A null bitmap starts no thread, so the handler never gets a message.
        if (bitmap == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(photoPath);
                // The JPEG is saved at quality 80. The handler is messaged (what = 0) whatever the
                // save did.
                BitmapUtil.saveBitmap(bitmap, file.getParent(), file.getName(), 80);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /** The photo at the path, scaled to that width; null when it can't be read. */
    public static Bitmap compressPhoto(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels. An unreadable file leaves
        // outWidth at or below zero.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Checking width here also keeps the division below from dividing by zero.
        if (options.outWidth <= 0 || width <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        // A photo narrower than width gives 0, so the floor is 1. Example: 4000x3000 at width 960
        // gives 4, which decodes to about 1000x750 (the decoder may round the sample size down to
        // a power of two).
        options.inSampleSize = Math.max(1, options.outWidth / width);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || bitmap.getWidth() <= width) {
            return bitmap;
        }
        // The height keeps the aspect ratio: 750 * 960 / 1000 = 720.
        return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
    }
}
