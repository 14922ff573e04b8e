/*
 * Starts camera, gallery and crop activities, then loads, scales, compresses and saves the
 * resulting images. The camera and crop intents write to one temporary file, crop_temp.jpg under
 * the folder from getPhotoPath, and results return to the caller's onActivityResult tagged with
 * the request codes below. loadPhoto decodes a file path at a reduced sample size, and
 * compressPhoto runs a photo through JPEG compression and reloads it with loadPhoto.
 */
package com.brilelia.lib.utils;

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

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理公用类 提供图片加载，拍照、相册获取，压缩图片处理
 */
public class PhotoUtil extends FileUtil {

    public static String packName;
    public static String savePath;

    public static final String CROP_TEMP_FILE_NAME = "crop_temp.jpg";
    public static final String COMPRESS_TEMP_FILE_NAME = "compress_temp.jpg";

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells camera, gallery and
     * crop results apart by them.
     */
    public static final int CAMERA_WITH_DATA = 1;
    public static final int PHOTO_PICKED_WITH_DATA = 2;
    public static final int PHOTO_CROP_WITH_DATA = 3;

    /**
     * The context is not read; the result is always AppConfig.IMAGE_PATH.
     */
    public static String getPackName(Context context) {
        return AppConfig.IMAGE_PATH;
    }

    public static String getPhotoPath(Context context) {
        return getSavePath(getPackName(context) + "/");
    }

    /**
     * Same file for camera capture and crop output, so each capture or crop replaces the previous
     * one.
     */
    public static File getSaveFile(Context context) {
        String path = getPhotoPath(context);
        File file = new File(path, CROP_TEMP_FILE_NAME);
        return file;
    }

    /**
     * 读取图片文件（返回Bitmap类型）
     *
     * @param uri
     * @param context
     * @return
     */
    public static Bitmap loadPhoto(Uri uri, Activity context) {
        return loadPhoto(uri, context, 800, 1280);
    }

    /**
     * 读取图片文件（返回Bitmap类型）
     *
     * @param uri
     * @param context
     * @return
     */
    public static Bitmap loadPhoto(Uri uri, Fragment context) {
        return loadPhoto(uri, context, 800, 1280);
    }

    /**
     * 读取图片文件（指定最大宽高）
     *
     * @param uri
     * @param context
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap loadPhoto(Uri uri, Activity context, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: decodeFile returns null here but fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(uri.getPath(), options);
        // 按比例缩放
        int scaleH = options.outHeight;
        int scaleW = options.outWidth;
        options.inSampleSize = 1;
        // The target height keeps the photo's aspect ratio at maxWidth: a 3200x2400 photo with
        // maxWidth 800 gives needH 600, so x and y are both 4 and the decode is about 800x600.
        int needH = maxWidth * scaleH / scaleW;
        int needW = maxWidth;
        int x = options.outWidth / needW;
        int y = options.outHeight / needH;
        // The larger ratio wins; a photo narrower than maxWidth yields 0, which BitmapFactory
        // treats as 1, and values that are not powers of two are rounded down, so 3 decodes at 2.
        options.inSampleSize = (x > y) ? x : y;
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(uri.getPath(), options);
        return bm;
    }

    /**
     * 读取图片文件（指定最大宽高）
     *
     * @param uri
     * @param context
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    public static Bitmap loadPhoto(Uri uri, Fragment context, int maxWidth, int maxHeight) {
        // Same computation as the Activity overload; a change to one has to be made in both.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeFile(uri.getPath(), options);
        // 按比例缩放
        int scaleH = options.outHeight;
        int scaleW = options.outWidth;
        options.inSampleSize = 1;
        int needH = maxWidth * scaleH / scaleW;
        int needW = maxWidth;
        int x = options.outWidth / needW;
        int y = options.outHeight / needH;
        options.inSampleSize = (x > y) ? x : y;
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(uri.getPath(), options);
        return bm;
    }

    /**
     * 通过相机来拍照
     *
     * @param context
     */
    public static void takePhotoByCamera(Activity context) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Removes the earlier file before the camera app writes the new one.
            if (getSaveFile(context).exists()) {
                getSaveFile(context).delete();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getSaveFile(context)));
            context.startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过相机来拍照
     *
     * @param context
     */
    public static void takePhotoByCamera(Fragment context) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Unlike the Activity overload, an existing crop_temp.jpg is left in place for the
            // camera app to overwrite.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getSaveFile(context.getActivity())));
            context.startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 剪切处理
     *
     * @param context
     * @param uri
     */
    public static void cropPhoto(Activity context, Uri uri) {
        // Crop output goes to the same file as camera capture; no ActivityNotFoundException is
        // caught here, so it reaches the caller when nothing handles this action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getSaveFile(context)));
        context.startActivityForResult(intent, PHOTO_CROP_WITH_DATA);
    }

    /**
     * 压缩处理(压缩后再读取)
     *
     * @param uri
     * @param percent
     * @param context
     */
    public static Bitmap compressPhoto(Uri uri, int percent, Activity context) {
        Bitmap bm = null;
        BufferedOutputStream bos = null;
        try {
            // percent is the JPEG quality from 0 to 100; the photo is loaded at default size,
            // compressed in memory, written to compress_temp.jpg and read back with loadPhoto, so
            // the returned bitmap shows the compression loss.
            File file = new File(getPhotoPath(context), COMPRESS_TEMP_FILE_NAME);
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Bitmap tmp = loadPhoto(uri, context);
                // 设置图片压缩质量
                tmp.compress(Bitmap.CompressFormat.JPEG, percent, baos);
                bos.write(baos.toByteArray());
                baos.close();
                bm = loadPhoto(Uri.fromFile(file), context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * 从相册中挑选图片
     *
     * @param context
     */
    public static void choesePhoto(Activity context) {
        // The picked image comes back under PHOTO_PICKED_WITH_DATA.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        context.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /**
     * 从相册中挑选图片
     *
     * @param context
     */
    public static void choesePhoto(Fragment context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        context.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
    }

    /**
     * 缩小图片
     *
     * @param bitmap
     * @param destWidth
     * @param destHeigth
     * @return
     */
    public static Bitmap lessenBitmap(Bitmap bitmap, int destWidth, int destHeigth) {
        if (bitmap == null) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis scales on its own, so the aspect ratio is kept only when the targets match it:
        // 400x200 to 100x100 gives 0.25 and 0.5.
        float scaleWidht = ((float) destWidth / width);
        float scaleHeight = ((float) destHeigth / height);
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 保存图片
     *
     */
    public static void saveBitmap(Bitmap bitmap, File out) {
        try {
            FileOutputStream fos = new FileOutputStream(out);
            // PNG is lossless, so Bitmap.compress ignores the quality of 20.
            bitmap.compress(Bitmap.CompressFormat.PNG, 20, fos);
            // The bitmap is recycled, so the caller must not draw or reuse it after this call.
            bitmap.recycle();
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.getMessage());
        }
    }

}
