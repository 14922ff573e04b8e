/*
 * Launches camera, gallery and crop activities with request codes 1, 2 and 3, which the calling
 * screen's onActivityResult must match. Camera and crop output both go to crop_temp.jpg in the
 * directory built by getPhotoPath, so each new shot or crop replaces the last. loadPhoto decodes a
 * downsampled bitmap in two passes, first reading only the size. compressPhoto builds on
 * loadPhoto, writes a JPEG to compress_temp.jpg and decodes that file again, while lessenBitmap
 * and saveBitmap resize and write bitmaps.
 */
package com.lorbefen.mall.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.brilelia.lib.utils.FileUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片工具类 包含 照相 选择照片 裁剪照片 保存照片
 */
public class PhotoUtil extends FileUtil {

    /**
     * Shared output file for the camera and crop intents.
     */
    public static final String CROP_TEMP_FILE_NAME = "crop_temp.jpg";

    /**
     * Output name used by compressPhoto, overwritten on every call.
     */
    public static final String COMPRESS_TEMP_FILE_NAME = "compress_temp.jpg";

    /**
     * Request codes passed to startActivityForResult; results must be told apart by these values.
     */
    public static final int CAMERA_WITH_DATA = 1;

    public static final int PHOTO_PICKED_WITH_DATA = 2;

    public static final int PHOTO_CROP_WITH_DATA = 3;

    public static String packName = null;

    public static String savePath = null;

    /**
     * Ignores the context and returns the same fixed relative directory every time.
     */
    public static String getPackName(Context context) {
        return "/Brilelia/image/";
    }

    /**
     * A "/" is appended before the directory is handed to the inherited getSavePath.
     */
    public static String getPhotoPath(Context c) {
        String photoPath = getSavePath(getPackName(c) + "/");
        return photoPath;
    }

    public static File getSaveFile(Context c) {
        String photoPath = getPhotoPath(c);
        File mSavepath = new File(photoPath, CROP_TEMP_FILE_NAME);
        return mSavepath;
    }

    /**
     * Defaults to an 800 by 1280 bound.
     */
    public static Bitmap loadPhoto(Uri uri, Activity activity) {
        return loadPhoto(uri, activity, 800, 1280);
    }

    public static Bitmap loadPhoto(Uri uri, Fragment activity) {
        return loadPhoto(uri, activity, 800, 1280);
    }

    /**
     * The sample size comes from width alone. For a 3200x2400 image and maxWidth 800: minHeight =
     * 800*2400/3200 = 600, both ratios are 4, and the decode gives 800x600. Images narrower than
     * maxWidth get 0, which BitmapFactory treats as 1 (full size). Integer division truncates, and
     * the decoder rounds the sample size down to a power of two, so 1500 px wide gives 1 and the
     * result can stay wider than maxWidth.
     */
    public static Bitmap loadPhoto(Uri uri, Activity activity, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // 只解码尺寸信息，即opts.outWidth和opts.outHeight，不分配位图内存
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns null and only fills outWidth and
        // outHeight.
        Bitmap originalBitmap = BitmapFactory.decodeFile(uri.getPath(), options);
        final int height = options.outHeight;
        final int width = options.outWidth;

        options.inSampleSize = 1;

        int minHeight = maxWidth * height / width;

        int widthSampleSize = options.outWidth / maxWidth;
        int heightSampleSize = options.outHeight / minHeight;

        options.inSampleSize = Math.max(widthSampleSize, heightSampleSize);
        options.inJustDecodeBounds = false;

        originalBitmap = BitmapFactory.decodeFile(uri.getPath(), options);

        return originalBitmap;
    }

    /**
     * Same two-pass sizing as the Activity overload.
     */
    public static Bitmap loadPhoto(Uri uri, Fragment activity, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // 只解码尺寸信息，即opts.outWidth和opts.outHeight，不分配位图内存
        options.inJustDecodeBounds = true;
        Bitmap originalBitmap = BitmapFactory.decodeFile(uri.getPath(), options);
        final int height = options.outHeight;
        final int width = options.outWidth;

        options.inSampleSize = 1;

        int minHeight = maxWidth * height / width;

        int widthSampleSize = options.outWidth / maxWidth;
        int heightSampleSize = options.outHeight / minHeight;

        options.inSampleSize = Math.max(widthSampleSize, heightSampleSize);
        options.inJustDecodeBounds = false;

        originalBitmap = BitmapFactory.decodeFile(uri.getPath(), options);

        return originalBitmap;
    }

    /**
     * Deletes any old temp file before launching, so the result file holds only the new shot. The
     * Fragment overload skips this step.
     */
    public static void takePhotoByCamera(Activity activity) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (getSaveFile(activity).exists() == true) {
                getSaveFile(activity).delete();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getSaveFile(activity)));
            activity.startActivityForResult(intent, CAMERA_WITH_DATA);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void takePhotoByCamera(Fragment activity) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getSaveFile(activity.getActivity())));
            // 直接开启相机
            activity.startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The crop result goes to the same temp file as camera output. There is no catch here, so
     * ActivityNotFoundException reaches the caller.
     */
    public static void cropPhoto(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(PhotoUtil.getSaveFile(activity)));
        activity.startActivityForResult(intent, PHOTO_CROP_WITH_DATA);
    }

    /**
     * The picture is downsampled through loadPhoto, JPEG-encoded at quality (0 to 100) into
     * memory, and written to the compress temp file. That file is then decoded again, so the
     * returned bitmap shows the compression. Any exception prints a stack trace, and the method
     * returns null in that case.
     */
    public static Bitmap compressPhoto(Uri uri, int quality, Activity activity) {
        Bitmap compressedPhoto = null;
        // 压缩后的文件
        File compressedFile = new File(getPhotoPath(activity), COMPRESS_TEMP_FILE_NAME);

        ByteArrayOutputStream baos = null;
        BufferedOutputStream bos = null;
        try {

            FileOutputStream fos = new FileOutputStream(compressedFile); // 压缩后的文件输出流
            bos = new BufferedOutputStream(fos);

            baos = new ByteArrayOutputStream();

            // 按指定质量压缩图片
            Bitmap bm = PhotoUtil.loadPhoto(uri, activity);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            bos.write(baos.toByteArray());
            baos.close();

            compressedPhoto = PhotoUtil.loadPhoto(Uri.fromFile(compressedFile), activity);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return compressedPhoto;

    }

    /**
     * The picked image's uri comes back in the result intent under PHOTO_PICKED_WITH_DATA.
     */
    public static void choesePhoto(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

    }

    public static void choesePhoto(Fragment activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

    }

    /**
     * Width and height scale independently, so the aspect ratio can change: 400x200 to 100x100
     * uses factors 0.25 and 0.5. Filtering is enabled for a smoother result.
     */
    public static Bitmap lessenBitmap(Bitmap bitmap, int destWidth, int destHeigth) {
        // 传入的bitmap为null则返回null
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float scaleWidth = ((float) destWidth) / w;
        float scaleHeight = ((float) destHeigth) / h;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newscaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

        return newscaleBitmap;
    }

    /**
     * PNG is lossless, so the quality of 20 is ignored. The input bitmap is recycled after writing
     * and must not be used by the caller afterwards; only FileNotFoundException is caught.
     */
    public static void saveBitmap(Bitmap bluredBitmap, File bitmap_file) {
        try {
            FileOutputStream out = new FileOutputStream(bitmap_file);
            bluredBitmap.compress(Bitmap.CompressFormat.PNG, 20, out);
            bluredBitmap.recycle();
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.getMessage());
        }
    }

}
