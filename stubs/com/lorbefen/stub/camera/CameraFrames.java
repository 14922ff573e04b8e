/*
 * Stand-in for the device's camera, which can't be had here: a plain source of preview frames for
 * CaptureActivity. A frame comes the way a camera's preview gives its grey plane, one luminance
 * byte a pixel, row after row. Nothing films here: what is held in front of the lens is handed in
 * with show(), and reaches the running preview as one frame, on the main thread.
 */
package com.lorbefen.stub.camera;

import android.os.Handler;
import android.os.Looper;

public final class CameraFrames {

    public interface PreviewCallback {
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private static PreviewCallback preview;

    private CameraFrames() {
    }

    /** Starts the preview: each frame goes to the callback until stopPreview. */
    public static synchronized void startPreview(PreviewCallback callback) {
        preview = callback;
    }

    public static synchronized void stopPreview() {
        preview = null;
    }

    /** Holds a picture (its luminance, width x height) in front of the camera. */
    public static void show(final byte[] data, final int width, final int height) {
        // Only a picture passed to show() arrives, as one frame; a real camera's preview keeps
        // sending frames.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PreviewCallback callback;
                synchronized (CameraFrames.class) {
                    callback = preview;
                }
                if (callback != null) {
                    callback.onPreviewFrame(data, width, height);
                }
            }
        });
    }
}
