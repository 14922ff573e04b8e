package com.lorbefen.stub;

import android.content.Context;
import android.os.Looper;

import com.brilelia.lib.business.base.MKUrl;
import com.lorbefen.mall.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tests' way to the backend stand-in: one ShopServer per JVM (per Robolectric sandbox), with the
 * app's url_setting pointed at it; and a bounded wait for replies that arrive on other threads.
 */
public class Backend {

    private static ShopServer server;

    public static synchronized ShopServer start(Context context) {
        if (server == null) {
            server = new ShopServer(context.getString(R.string.mk_app_key), context.getString(R.string.mk_app_pwd));
            try {
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        pointAt(context, server.baseUrl());
        return server;
    }

    public static void pointAt(Context context, String baseUrl) {
        context.getSharedPreferences("url_setting", Context.MODE_PRIVATE).edit()
                .putString("base_url", baseUrl).putString("base_https_url", baseUrl).commit();
        MKUrl.processUrl(context);
    }

    /** Runs the main looper, its clock going on with real time, until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
