package com.lorbefen.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilelia.lib.business.base.MKUrl;
import com.lorbefen.mall.application.CompanyConfiguration;
import com.lorbefen.stub.OrderApi;
import com.lorbefen.stub.ShopServer;

import stub.sumpay.SumpayGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The host's part of the app's start, not a test: starts the stand-ins of stubs/, points the app's
 * settings at them, launches the launcher activity as Android's launcher does, and prints each
 * screen it reaches. Run with: mvn -B -ntp test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Constructed with the key and password that the app's CompanyConfiguration holds.
        ShopServer server = new ShopServer(CompanyConfiguration.getInstance().getMkAppKey(),
                CompanyConfiguration.getInstance().getMkAppPwd());
        server.start();
        // The payment gateway listens on the fixed port 8091 and is registered with OrderApi's
        // merchant public key.
        SumpayGateway gateway = SumpayGateway.start(8091);
        gateway.registerMerchant("stub-merchant", "商城", OrderApi.merchantPublicKey());
        context.getSharedPreferences("url_setting", Context.MODE_PRIVATE).edit()
                .putString("base_url", server.baseUrl()).putString("base_https_url", server.baseUrl()).commit();
        MKUrl.processUrl(context);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            // Resolves the launcher the way Android's home screen does; get(0) takes the first
            // match and throws if the app declares none.
            ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
            intent.setClassName(context, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            for (int screen = 0; screen < 6 && intent != null; screen++) {
                // The class named by the started intent is loaded and built with that same intent,
                // so its extras reach the new screen.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                settle();
                print(activity, "");
                // Takes the intent that the screen started during setup and settling; null means
                // it stayed put.
                intent = shadowOf(activity).getNextStartedActivity();
                // Runs only while nothing has been started, paging forward one step at a time
                // until the last page.
                for (ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
                     intent == null && pager != null && pager.getCurrentItem() < pager.getAdapter().getCount() - 1; ) {
                    // Passing false turns off smooth scrolling, so the page changes at once.
                    pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                    settle();
                    print(activity, " page " + (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount());
                    if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
                        // On the last page, clicks every direct child of the pager that has a
                        // click listener, then checks again for a started screen.
                        for (int i = 0; i < pager.getChildCount(); i++) {
                            if (pager.getChildAt(i).hasOnClickListeners()) {
                                pager.getChildAt(i).performClick();
                            }
                        }
                        intent = shadowOf(activity).getNextStartedActivity();
                    }
                }
            }
        } finally {
            gateway.stop();
            server.stop();
        }
    }

    /** Runs the main looper past the splash delay, letting the stand-ins' replies arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // Ten rounds of 300 ms of main-looper time advance 3 seconds of posted work, and the
            // 50 ms real sleeps between rounds give replies from other threads time to arrive.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity, String where) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        // One line per screen: the simple class name, the page label if any, then the texts in
        // tree order.
        System.out.println("== " + activity.getClass().getSimpleName() + where + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out of the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Depth-first search that returns the first view of the given type, the starting view
     * included, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
