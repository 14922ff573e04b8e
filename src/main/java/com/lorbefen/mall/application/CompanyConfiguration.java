/*
 * Lazily created singleton that turns string, integer and color resources into the app's settings:
 * app credentials, the host, H5 page addresses, payment options and social app ids.
 * config(Context) must run once before the getters are used. Until then they return null,
 * unsubstituted "{host}" templates and the default true payment flags. config validates the
 * required values and throws IllegalArgumentException at the first missing one.
 */
package com.lorbefen.mall.application;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lorbefen.mall.R;

public final class CompanyConfiguration {

    private static CompanyConfiguration instance;

    private CompanyConfiguration() {

    }

    /**
     * The null check runs outside the lock so that later calls skip locking, and runs again inside
     * so that two racing threads cannot each create an instance.
     */
    public static CompanyConfiguration getInstance() {
        if (instance == null) {
            synchronized (CompanyConfiguration.class) {
                if (instance == null) {
                    instance = new CompanyConfiguration();
                }
            }
        }
        return instance;
    }

    /**
     * Set only at the end of config, after every check has passed, so later calls return at once.
     */
    private boolean init;
    private String mkAppKey, mkAppPwd;

    private String host;
    private String wxAppId;
    private String wbAppId;

    /**
     * H5地址
     */
    // 意见反馈
    private String urlFeedBack = "http://{host}/feedback.html";
    // 消息中心
    private String urlMessage = "http://{host}/message.html";
    // 可用券列表
    private String urlVoucherList = "http://{host}/voucher-list.html";
    // 图片详情
    private String urlPicDetail = "http://{host}/detail.html?type=content";
    // 添加评论
    private String urlAddComment = "http://{host}/comment-add.html?order_uid=";
    // 评论列表
    private String urlCommentList = "http://{host}/detail.html?type=comment";
    // 关于我们
    private String urlAbout = "http://{host}/about.html";
    // 分类
    private String urlCategories = "http://{host}/categories.html";
    // 积分规则
    private String urlPointRule = "http://{host}/point-rule.html";
    //分销中心
    private String urlDistributor = "http://{host}/distributor.html";

    /**
     * 支付方式
     */
    private boolean alipaySupport = true;
    private boolean wxpaySupport = true;
    private boolean unionpaySupport = true;

    //主页
    private String homeUrl;

    /**
     * 版本更新接口
     */
    private String urlUpdate;

    private int themeColorResId;

    /**
     * Each getString result passes through assertParam where it is required. Templates are filled
     * by replacing every "{host}" token with the host resource. If a later check throws, init
     * stays false and a retry substitutes nothing more into templates already filled, so they keep
     * the first host.
     */
    public void config(Context context) {
        if (init) {
            return;
        } else {
            Resources res = context.getResources();
            mkAppKey = res.getString(R.string.mk_app_key);
            assertParam(mkAppKey, "mk_app_key");

            mkAppPwd = res.getString(R.string.mk_app_pwd);
            assertParam(mkAppPwd, "mk_app_pwd");

            host = res.getString(R.string.host);
            assertParam(host, "host");

            final String urlFormat = "{host}";

            urlFeedBack = urlFeedBack.replace(urlFormat, host);
            urlMessage = urlMessage.replace(urlFormat, host);
            urlVoucherList = urlVoucherList.replace(urlFormat, host);
            urlPicDetail = urlPicDetail.replace(urlFormat, host);
            urlAddComment = urlAddComment.replace(urlFormat, host);
            urlCommentList = urlCommentList.replace(urlFormat, host);
            // The about page does not use its "{host}" template; it is replaced by its own
            // resource, and that value is not checked for emptiness.
            urlAbout = res.getString(R.string.url_about);
            urlCategories = urlCategories.replace(urlFormat, host);
            urlPointRule = urlPointRule.replace(urlFormat, host);
            urlDistributor = urlDistributor.replace(urlFormat, host);

            urlUpdate = res.getString(R.string.url_update);
            assertParam(urlUpdate, "urlUpdate");

            homeUrl = res.getString(R.string.home_url);
            assertParam(homeUrl, "homeUrl");

            // Stores the resource id rather than the resolved color, so callers resolve it against
            // their own Context.
            themeColorResId = R.color.themeColor;

            // Any nonzero integer enables a method; for example, 0 disables it and 1 or 2 enable
            // it.
            alipaySupport = res.getInteger(R.integer.aipay_support) != 0;
            wxpaySupport = res.getInteger(R.integer.wxpay_support) != 0;
            unionpaySupport = res.getInteger(R.integer.unionpay_support) != 0 ;

            // At least one payment method must stay enabled. If all three are 0, config throws.
            if (!alipaySupport && !wxpaySupport && !unionpaySupport) {
                assertParam("无支付方式支持");
            }

            wxAppId = res.getString(R.string.wx_app_id);
            // The WeChat app id is required only when WeChat pay is enabled; the Weibo id below is
            // never checked.
            if (wxpaySupport) {
                assertParam(wxAppId, "微信支付key缺失");
            }

            wbAppId = res.getString(R.string.wb_app_id);
            init = true;
        }

    }

    /**
     * Treats both null and "" as missing and puts errorMsg into the exception text.
     */
    private void assertParam(String key, String errorMsg) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("配置信息出错--->" + errorMsg);
        }
    }

    /**
     * Throws on every call; it is used for failures that depend on no single value.
     */
    private void assertParam(String errorMsg) {
        throw new IllegalArgumentException("配置信息出错--->" + errorMsg);
    }

    public String getMkAppKey() {
        return mkAppKey;
    }

    public String getMkAppPwd() {
        return mkAppPwd;
    }

    public String getHost() {
        return host;
    }

    public String getUrlFeedBack() {
        return urlFeedBack;
    }

    public String getUrlMessage() {
        return urlMessage;
    }

    public String getUrlVoucherList() {
        return urlVoucherList;
    }

    public String getUrlPicDetail() {
        return urlPicDetail;
    }

    public String getUrlAddComment() {
        return urlAddComment;
    }

    public String getUrlCommentList() {
        return urlCommentList;
    }

    public String getUrlAbout() {
        return urlAbout;
    }

    public String getUrlCategories() {
        return urlCategories;
    }

    public String getUrlUpdate() {
        return urlUpdate;
    }

    public int getThemeColorResId() {
        return themeColorResId;
    }

    public boolean isAlipaySupport() {
        return alipaySupport;
    }

    public boolean isWxpaySupport() {
        return wxpaySupport;
    }

    public boolean isUnionpaySupport() {
        return unionpaySupport;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getWbAppId() {
        return wbAppId;
    }

    public String getUrlPointRule() {
        return urlPointRule;
    }

    //分销中心
    public String getUrlDistributor(){return urlDistributor;};

}
