/*
 * Shares a web page to WeChat friends, WeChat Moments or Sina Weibo through ShareSDK. gotoShare
 * checks that the logo is an http or https address and downloads it through MKImage. It writes the
 * image to a fixed file on external storage and adds a utm_medium tracking parameter for the
 * chosen platform, placed before any fragment of the link. It then hands the link and the saved
 * image path to startShare. startShare fills that platform's share parameters and relays
 * ShareSDK's outcome to the caller's ShareResult.
 */
package com.lorbefen.mall.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatHelper;

import com.brilelia.lib.foundation.network.MKImage;
import com.lorbefen.mall.utils.BitmapUtil;
import com.lorbefen.mall.utils.URLEncodedUtils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareService {
    /**
     * Target platform for a share. QQ is declared but reaches no share call in either method, so a
     * QQ request neither shares nor calls back.
     */
    public enum Type {
        QQ,
        WEIXIN,
        SINA,
        WXMOMENT

    }

    /**
     * Receives the outcome of one share. Every call site checks for null first, so callers may
     * pass null when they do not need the result.
     */
    public interface ShareResult{
        public void onComplete();
        public void onCancel();
        public void onError();
    }


    /**
     * Calls back with onError at once if the logo is empty or does not look like an http(s)
     * address. Otherwise the work continues asynchronously in the image listener, and the outcome
     * arrives later from that listener or from ShareSDK.
     */
    public static void gotoShare(final Context context, final Type type, final String content, final String url, final String title, final String logo, final ShareResult shareResult) {
        if(!TextUtils.isEmpty(logo)){
            Pattern pattern = Pattern
                    .compile("https?://(([a-zA-z0-9]|-){1,}\\.){1,}[a-zA-z0-9]{1,}-*");
            Matcher matcher = pattern.matcher(logo);

            if(matcher.find()){
                // The bitmap is fetched at SIZE_560 and delivered to getBitmap, where every later
                // step runs.
                MKImage.getInstance().getImage(logo, MKImage.ImageSize.SIZE_560, new MKImage.ImageResultListener() {
                    @Override
                    public void getBitmap(Bitmap bitmap) {
                        // A failed download ends the share with onError, and nothing is written to
                        // disk.
                        if (bitmap == null) {
                            if (shareResult != null) shareResult.onError();
                            return;
                        }
                        final String url_fragment;

                        // The image is always saved to the same file, and every startShare call
                        // below passes that same path as the image.
                        BitmapUtil.saveBitmap(bitmap, "/sdcard/vecn/share/", "share.jpg", 100);
                        // A null link is treated as empty, so the string operations below cannot
                        // throw on it.
                        String source_url = url == null ? "":url;

                        // split off the fragment so tracking parameters go before it
                        if (source_url.contains("#")) {
                            url_fragment = source_url.substring(source_url.indexOf("#"));
                            source_url = source_url.substring(0, source_url.indexOf("#"));
                        } else
                            url_fragment = "";

                        switch (type) {
                            case WEIXIN:
                                if (source_url.contains("?"))
                                    source_url = source_url + "&utm_medium=weixin";
                                else
                                    source_url = source_url + "?&utm_medium=weixin";
                                source_url = source_url + url_fragment;
                                startShare(context,type, content, source_url, title, "/sdcard/vecn/share/share.jpg", shareResult);
                                break;
                            case WXMOMENT:
                                if (source_url.contains("?"))
                                    source_url = source_url + "&utm_medium=pengyouquan";
                                else
                                    source_url = source_url + "?&utm_medium=pengyouquan";
                                source_url = source_url + url_fragment;
                                startShare(context,type, content, source_url, title, "/sdcard/vecn/share/share.jpg", shareResult);
                                break;
                            // Unlike the WeChat cases, a link without a query gets
                            // "?utm_medium=weibo" with no stray '&'. After this step the link
                            // always contains '?', which the substring below relies on.
                            case SINA:
                                if (source_url.contains("?"))
                                    source_url = source_url + "&utm_medium=weibo";
                                else
                                    source_url = source_url + "?utm_medium=weibo";
                                // Uri decodes the query, so each value can be encoded again below
                                // with URLEncodedUtils' unreserved set.
                                Uri uri = Uri.parse(source_url);
                                source_url = source_url.substring(0, source_url.indexOf("?") + 1);
                                Set<String> set = uri.getQueryParameterNames();
                                // Names come from a set, so a name that repeats in the query is
                                // written once, with the value that getQueryParameter returns for
                                // it.
                                for (String key : set) {
                                    String value = uri.getQueryParameter(key);
                                    source_url = source_url + key + "=" + URLEncodedUtils.urlencode(value, Charset.forName("UTF-8"), URLEncodedUtils.UNRESERVED, false) + "&";
                                }
                                // Removes the '&' left after the last pair. utm_medium guarantees
                                // at least one pair, so the last character is always that '&'.
                                source_url = source_url.substring(0, source_url.length() - 1);

                                source_url = source_url + url_fragment;
                                startShare(context,type, content, source_url, title, "/sdcard/vecn/share/share.jpg", shareResult);
                                break;
                            default:
                                break;
                        }
                    }
                });
            } else if(shareResult!=null) {
                shareResult.onError();
            }
        } else if(shareResult!=null) {
            shareResult.onError();
        }
    }

    /**
     * Starts the ShareSDK share for one platform, using a link that is already built and a local
     * image path passed as logo. The result comes back through the listener built here.
     */
    public static void startShare(Context context, Type type, String content, String url, String title, String logo, final ShareResult shareResult) {
        // Maps each ShareSDK callback to the matching ShareResult method. The platform, the action
        // code and any returned data are dropped.
        PlatformActionListener platformActionListener = new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if(shareResult!=null)
                    shareResult.onError();
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                if(shareResult!=null)
                    shareResult.onComplete();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if(shareResult!=null)
                    shareResult.onCancel();
            }
        };
        switch (type) {

            case QQ:
                break;
            case WEIXIN:
                // Shares to WeChat friends as a web page card with a title, text, link and local
                // image.
                WechatHelper.ShareParams sp = new Wechat.ShareParams();
                sp.shareType = Platform.SHARE_WEBPAGE;
                sp.title = title;
                sp.text = content;
                Platform weixin = ShareSDK.getPlatform(context,Wechat.NAME);
                if(url != null)
                    sp.url = url.replace("https","http");
                if(logo != null)
                    sp.imagePath =logo;
                weixin.setPlatformActionListener(platformActionListener);
                weixin.share(sp);
                break;
            case SINA:
                // Only text and image are set for Weibo, so the link built in gotoShare and the
                // title do not appear in this post.
                Platform.ShareParams weibo_sp = new SinaWeibo.ShareParams();
                Platform weibo = ShareSDK.getPlatform(context,SinaWeibo.NAME);
                weibo_sp.text = content;
                if(logo != null)
                    weibo_sp.imagePath =logo;
                weibo.setPlatformActionListener(platformActionListener);
                weibo.share(weibo_sp);
                break;
            case WXMOMENT:
                // Shares to WeChat Moments the same way as the friends case, using the Moments
                // platform and parameter classes.
                WechatHelper.ShareParams moment_sp = new WechatMoments.ShareParams();
                Platform wx = ShareSDK.getPlatform(context,WechatMoments.NAME);
                moment_sp.shareType = Platform.SHARE_WEBPAGE;
                moment_sp.title = title;
                moment_sp.text = content;
                if(url != null)
                    moment_sp.url = url.replace("https","http");
                if(logo != null)
                    moment_sp.imagePath =logo;
                wx.setPlatformActionListener(platformActionListener);
                wx.share(moment_sp);
                break;
        }
    }
}
