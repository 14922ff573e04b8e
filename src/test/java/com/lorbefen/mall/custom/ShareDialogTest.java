package com.lorbefen.mall.custom;

import android.app.Activity;

import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.MainActivity;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.ItemApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatHelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Test
    public void itemSharedToWechatAndWeiboThenHome() throws Exception {
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ItemApi items = Backend.start(host).api(ItemApi.class);
        String icon = items.item(items.sku("1011")).get("icon_url").getAsString();
        String url = "http://127.0.0.1/detail.html?item_uid=101";

        ShareDialog dialog = new ShareDialog(host);
        dialog.showWithShare("保温杯", "保温杯 59元", url, icon, null);
        dialog.findViewById(R.id.share_wechat).performClick();
        Backend.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        WechatHelper.ShareParams wechat = (WechatHelper.ShareParams) ShareSDK.getPlatform(host, Wechat.NAME).shared;
        assertEquals(url + "&utm_medium=weixin", wechat.url);
        assertEquals("保温杯", wechat.title);
        assertEquals(Platform.SHARE_WEBPAGE, wechat.shareType);

        new ShareDialog(host).showWithShare("保温杯", "保温杯 59元", url + "&from=a b", icon, "weibo");
        Backend.await(() -> ShareSDK.getPlatform(host, SinaWeibo.NAME).shared != null);
        assertEquals("保温杯 59元", ShareSDK.getPlatform(host, SinaWeibo.NAME).shared.text);

        ShareDialog home = new ShareDialog(host);
        home.showWithoutShare();
        home.findViewById(R.id.goto_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
