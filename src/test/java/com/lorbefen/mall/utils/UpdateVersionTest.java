package com.lorbefen.mall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorbefen.stub.AppApi;
import com.lorbefen.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check asks the resource's url_update, where the stand-in listens when stub.port is 8090. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionTest {

    @Test
    public void offersANewerReleaseElseSaysUpToDate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject release = Backend.start(activity).api(AppApi.class).release;

        release.addProperty("version_code", 1);
        new UpdateVersion(activity).update();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        release.addProperty("version_code", 2);
        release.addProperty("version_name", "1.1");
        release.addProperty("url", "http://127.0.0.1/mall-1.1.apk");
        new UpdateVersion(activity).update();
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/mall-1.1.apk", shadowOf(activity).getNextStartedActivity().getDataString());
        release.remove("version_code");
    }
}
