/*
 * Checks the server switch. The app is pointed at an address nothing in this test serves, and a
 * long press on the last tab opens the switch dialog, which is filled with the started server's
 * address. A later refund-reason call must then succeed, which it can do only through the address
 * typed in.
 */
package com.lorbefen.mall.custom;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brilelia.lib.business.order.MKOrderCenter;
import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.MainActivity;
import com.lorbefen.mall.fragment.home.HomeFragment;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DebugSwitchTest {

    /** A long press on the last tab opens the server switch, on the saved custom server with OK; the typed server serves the next call. */
    @Test
    public void lastTabLongPressSwitchesTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = Backend.start(app).baseUrl();
        // Nothing in this test listens on port 1, so any call that still succeeds must have gone
        // to the switched server.
        Backend.pointAt(app, "http://127.0.0.1:1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tag", HomeFragment.TAG)).setup().get();
        ViewGroup tabs = main.findViewById(R.id.navigationItemLayout);
        // The long press on the last tab is what opens the switch dialog.
        tabs.getChildAt(tabs.getChildCount() - 1).performLongClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ok).getVisibility());
        ((EditText) dialog.findViewById(R.id.edit_http)).setText(base.substring("http://".length()));
        ((EditText) dialog.findViewById(R.id.edit_https)).setText(base);
        dialog.findViewById(R.id.ok).performClick();
        Reply reasons = new Reply();
        MKOrderCenter.getOrderRefundReasonList(reasons);
        // The test ends once this call has answered success through the typed server.
        reasons.await("success");
    }
}
