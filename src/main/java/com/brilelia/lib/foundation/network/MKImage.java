/*
 * Process-wide image loader built on Volley. init sizes a bitmap LRU cache from the device memory
 * class and creates an ImageLoader on MKNetwork's request queue, and it must run before any
 * getImage call because mImageLoader is assigned only there. For image-server URLs, each getImage
 * appends a size suffix before loading. One form hands the bitmap to a listener, and the others
 * set it on an ImageView, using the view's tag to drop results for URLs the view no longer shows.
 */
package com.brilelia.lib.foundation.network;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.brilelia.lib.foundation.network.volley.toolbox.BitmapLruCache;
import com.android.volley.toolbox.ImageLoader;
import com.brilelia.lib.utils.L;

/**
 * 图片单例
 */
public class MKImage {
    private static final String TAG = "MKImage";

    private ImageLoader mImageLoader;
    private static MKImage mInstance = null;
    private BitmapLruCache imageCache;
    /**
     * 图片尺寸
     */
    public enum ImageSize {
        /**
         * 尺寸大小为 560*560
         */
        SIZE_560,
        /**
         * 尺寸大小为 250*250
         */
        SIZE_250,
    }

    /**
     * 获取实例
     * @return singleton instance
     */
    public static MKImage getInstance() {
        // Created on the first call, and every later call returns the same object, so the state
        // set by init is shared by all callers.
        if (mInstance == null) {
            mInstance = new MKImage();
        }
        return mInstance;
    }
    /**
     * 初始化
     * @param context context
     */
    public void init(Context context) {
        ActivityManager activityManager = (ActivityManager)  context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();

        // 使用应用可用内存的四分之一作为图片缓存
        int cacheSize = 1024 * 1024 * memClass / 4;
        // getMemoryClass is in megabytes, so a memory class of 64 gives 1024 * 1024 * 64 / 4 =
        // 16,777,216 for the cache size.
        imageCache = new BitmapLruCache(cacheSize);

        mImageLoader = new ImageLoader(MKNetwork.getInstance().getRequestQueue(), imageCache);
    }

    /**
     * Holds the last bitmap delivered through the listener form, shared by every request on this
     * singleton.
     */
    private Bitmap bitmap;
    /**
     * 获取图片
     * @param requestUrl 图片地址
     * @param imageSize 图片尺寸
     * @param settingBackListener 图片加载监听
     */
    public void getImage(String requestUrl, final ImageSize imageSize, final ImageResultListener settingBackListener){
        // For a null or empty URL, the listener gets null at once and no request is made.
        if (TextUtils.isEmpty(requestUrl)) {
            L.e(TAG, "图片地址为空");
            if(null != settingBackListener) {
                settingBackListener.getBitmap(null);
            }
        } else {
            //如果传入图片尺寸不为空，并且属于图片服务器的图片，则根据imageSize的请求图片
            if (requestUrl.startsWith("http://img02.shop.example") && null != imageSize) {
                //图片服务器生成规则：宽_高_图片模式_模糊_清晰_图片质量_缩放
                if (imageSize == ImageSize.SIZE_250) {
                    requestUrl = requestUrl + "@250w_250h_1c_0i_1o_90Q_1x.png";
                } else if (imageSize == ImageSize.SIZE_560) {
                    requestUrl = requestUrl + "@560w_560h_1c_0i_1o_90Q_1x.png";
                }
            }

            // A final copy of the rewritten URL, because the anonymous listener cannot capture
            // requestUrl once it has been reassigned.
            final String fRequedtUrl = requestUrl;
            // Passing 0, 0 as the maximum width and height means Volley does no extra downscaling,
            // so size comes only from the URL suffix.
            mImageLoader.get(requestUrl, new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (null != settingBackListener) {
                        settingBackListener.getBitmap(null);
                    }
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response,
                                       boolean isImmediate) {
                    // Volley can call onResponse at once with a null bitmap when the image is not
                    // cached. That call is skipped, and the later call with the bitmap is the one
                    // passed on.
                    if (response.getBitmap() != null) {
                        //在 加载过程中可能发生外界改变 图片地址的处理，把旧图片丢弃
                        if (null == fRequedtUrl || fRequedtUrl.equals(response.getRequestUrl())) {
                            bitmap = response.getBitmap();
                            if (null != settingBackListener) {
                                settingBackListener.getBitmap(bitmap);
                            }
                        }
                    }
                }
            }, 0, 0);
        }
    }

    /**
     * 获取图片监听
     */
    public interface ImageResultListener {
        /**
         * 返回图片回调
         * @param bitmap 图片
         */
        void getBitmap(Bitmap bitmap);
    }

    /**
     * 获取图片并显示到目标ImageView，图片地址为null时清空图片
     * @param requestUrl request image url
     * @param imageSize 图片大小
     * @param imageView 目标ImageView
     */
    public void getImage(String requestUrl, ImageSize imageSize, ImageView imageView) {
        // Passes a null error listener, so load errors are dropped in this form.
        getImage(requestUrl, imageSize, imageView, null);
    }


    /**
     * 获取图片的接口
     */
    public interface onErrorListener{

        /**
         * 错误回调
         * @param error 错误
         */
        void onError(VolleyError error);
    }

    /**
     * 获取图片并显示到目标ImageView，图片地址为null时清空图片
     * @param requestUrl 图片地址
     * @param imageSize 尺寸
     * @param imageView 目标
     * @param errorLis 错误监听
     */
    public void getImage(String requestUrl, ImageSize imageSize, final ImageView imageView,final onErrorListener errorLis) {
        //如果传入图片地址为空，则需要将图片清空
        if (null == requestUrl) {
            // A null URL clears the view and resets its tag, so any response still in flight no
            // longer matches the tag and is ignored.
            requestUrl = "";
            imageView.setTag(requestUrl);
            imageView.setImageBitmap(null);
        } else {
            //如果传入图片尺寸不为空，并且属于图片服务器的图片，则根据imageSize的请求图片
            if (requestUrl.startsWith("http://img02.shop.example") && null != imageSize) {
                //图片服务器生成规则：宽_高_图片模式_模糊_清晰_图片质量_缩放
                if (imageSize == ImageSize.SIZE_250) {
                    requestUrl = requestUrl + "@250w_250h_1c_0i_1o_90Q_1x.png";
                } else if (imageSize == ImageSize.SIZE_560) {
                    requestUrl = requestUrl + "@560w_560h_1c_0i_1o_90Q_1x.png";
                }
            }
            //记录当前请求地址，回调时丢弃已过期的图片
            imageView.setTag(requestUrl);

            mImageLoader.get(requestUrl, new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the view keeps the image it already showed, and only the optional
                    // listener is told.
                    if(error !=null && errorLis !=null){
                        errorLis.onError(error);
                    }

                }
                @Override
                public void onResponse(ImageLoader.ImageContainer response,
                                       boolean isImmediate) {

                    if (response.getBitmap() != null) {
                        // The tag holds the URL this view last asked for. If the view has since
                        // been given another URL, the older response is discarded.
                        String url = (String) imageView.getTag();
                        if (null == url || url.equals(response.getRequestUrl())) {
                            imageView.setImageBitmap(response.getBitmap());
                        }
                    }
                }
            }, 0, 0);
        }

    }

}
