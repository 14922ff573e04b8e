/*
 * Shares an item's detail to WeChat and to Sina Weibo through the share dialog, then uses the same
 * dialog to go home. Each share is checked through the params that ShareSDK's platform object
 * recorded in its shared field.
 */
package com.lorbefen.mall.custom;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.DetailActivity;
import com.lorbefen.mall.activity.MainActivity;
import com.lorbefen.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
        Application app = RuntimeEnvironment.getApplication();
        Backend.start(app);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                new Intent(app, DetailActivity.class).putExtra("item_uid", "101")).setup().get();
        // Both shares use the loaded item's name, so the test waits for the item first.
        Backend.await(() -> detail.getMkItem() != null);

        detail.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        // 分享成功 marks the WeChat share as done before its params are read.
        Backend.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        WechatHelper.ShareParams wechat = (WechatHelper.ShareParams) ShareSDK.getPlatform(app, Wechat.NAME).shared;
        // The link is the detail page on the app's host string resource, with item_uid 101 and
        // utm_medium=weixin naming the channel.
        assertEquals("http://" + app.getString(R.string.host) + "/detail.html?item_uid=101&utm_medium=weixin", wechat.url);
        assertEquals(detail.getMkItem().getItem_name(), wechat.title);
        // Shared as a web page, so WeChat gets the link with the item name as its title.
        assertEquals(Platform.SHARE_WEBPAGE, wechat.shareType);

        detail.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sina).performClick();
        // Waits until Weibo has recorded its params; its text must be the item name.
        Backend.await(() -> ShareSDK.getPlatform(app, SinaWeibo.NAME).shared != null);
        assertEquals(detail.getMkItem().getItem_name(), ShareSDK.getPlatform(app, SinaWeibo.NAME).shared.text);

        // The dialog is opened a third time only for its home button.
        detail.findViewById(R.id.share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.goto_home).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
