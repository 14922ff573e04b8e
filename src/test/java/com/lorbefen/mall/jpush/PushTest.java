package com.lorbefen.mall.jpush;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.lorbefen.mall.R;
import com.lorbefen.mall.activity.LoginActivity;
import com.lorbefen.mall.activity.SettingActivity;
import com.lorbefen.stub.Backend;
import com.lorbefen.stub.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The app's start sets push up; logging in sets the user's alias, logging out clears it. */
    @Test
    public void startInitialisesPushAndAliasFollowsTheUser() throws Exception {
        assertTrue(JPushInterface.inited);
        Application app = RuntimeEnvironment.getApplication();
        final String mobile = Reply.newUser(Backend.start(app));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("secret1");
        login.findViewById(R.id.login).performClick();
        Backend.await(() -> mobile.equals(JPushInterface.alias));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.method_two).performClick();
        assertEquals("", JPushInterface.alias);
    }
}
