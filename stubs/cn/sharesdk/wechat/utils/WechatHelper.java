// Stand-in for ShareSDK's WeChat share parameters (cn.sharesdk.wechat.utils.WechatHelper).
package cn.sharesdk.wechat.utils;

import cn.sharesdk.framework.Platform;

public class WechatHelper {

    public static class ShareParams extends Platform.ShareParams {
        public int shareType;
        public String title;
        public String url;
    }
}
