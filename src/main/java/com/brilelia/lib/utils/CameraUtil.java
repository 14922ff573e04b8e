package com.brilelia.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraUtil {

    /**
     * Request code that the calling Activity checks in onActivityResult.
     */
    public static final int REQUEST_CODE_CAPTURE_IMAGE = 100;
    /**
     * Shared static holding the last capture target; a second capture overwrites it before the
     * first result is read.
     */
    public static Uri fileUri;

    public static void captureImage(Activity activity) {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

        // start the image capture Intent
        fileUri = CameraUtil.getOutputImageFileUri();
        if (fileUri == null) {
            return;
        }
        // With EXTRA_OUTPUT set, the camera writes to this file instead of returning a thumbnail.
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, fileUri);
        activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_IMAGE);
    }


    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Create a file Uri for saving an image
     *
     * @return
     */
    public static Uri getOutputImageFileUri() {
        return getOutputMediaFileUri(CameraUtil.MEDIA_TYPE_IMAGE);
    }

    /**
     * Create a file Uri for saving an image or video
     *
     * @param type
     * @return
     */
    public static Uri getOutputMediaFileUri(int type) {
        // getOutputMediaFile returns null when the directory cannot be made or the
        // type is unknown; null is returned then.
        File mediaFile = getOutputMediaFile(type);
        return mediaFile == null ? null : Uri.fromFile(mediaFile);
    }

    public static File getOutputImageFile() {
        return getOutputMediaFile(CameraUtil.MEDIA_TYPE_IMAGE);
    }

    /**
     * Create a File for saving an image or video
     *
     * @param type
     * @return
     */
    public static File getOutputMediaFile(int type) {
        // Every call uses the same folder and fixed file names, so each capture replaces the
        // previous file.
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "OrderComment");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("MyCameraApp", "failed to create directory");
                // Returns null when the directory cannot be made; callers must handle it.
                return null;
            }
        }

        File mediaFile = null;
        // Create a media file name
        if (type == CameraUtil.MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "MOCMA_USER_HEAD_IMG.jpg");
        } else if (type == CameraUtil.MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "VID.mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    public static void saveBitmap(Bitmap bitmap) {
        File file = getOutputImageFile();
        // Any old image is removed first so the new JPEG replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
