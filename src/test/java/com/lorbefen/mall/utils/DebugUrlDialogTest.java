package com.lorbefen.mall.utils;

import android.app.Activity;
import android.widget.EditText;

import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.lorbefen.mall.R;
import com.lorbefen.stub.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DebugUrlDialogTest {

    @Test
    public void typedServerIsSavedUrlsRebuiltAndSessionRefreshed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String base = Backend.start(activity).baseUrl();
        Backend.pointAt(activity, "http://127.0.0.1:1");

        DebugUrlDialog dialog = new DebugUrlDialog(activity);
        dialog.show();
        dialog.findViewById(R.id.write).performClick();
        ((EditText) dialog.findViewById(R.id.edit_http)).setText(base.substring("http://".length()));
        ((EditText) dialog.findViewById(R.id.edit_https)).setText(base);
        dialog.findViewById(R.id.ok).performClick();

        assertEquals(base, activity.getSharedPreferences("url_setting", 0).getString("base_url", null));
        assertEquals(base + "/consignee/list", MKUrl.GET_CONSIGNEE_LIST);
        Backend.await(() -> MKStorage.getStringValue(MKNetworkWrap.SESSION_TOKEN, null) != null);
    }
}
