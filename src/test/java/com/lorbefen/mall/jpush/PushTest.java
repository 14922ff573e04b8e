package com.lorbefen.mall.jpush;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The app's start sets push up; the user's alias is set, and cleared on sign-out (null). */
    @Test
    public void startInitialisesPushAndAliasFollowsTheUser() {
        assertTrue(JPushInterface.inited);
        JPushUtil.setAlias(RuntimeEnvironment.getApplication(), "13800000000");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("13800000000", JPushInterface.alias);
        JPushUtil.setAlias(RuntimeEnvironment.getApplication(), null);
        assertEquals("", JPushInterface.alias);
    }
}
