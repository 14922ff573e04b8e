package com.lorbefen.mall.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * Routes a URL to the app's own screen declared for it in the manifest, else shows the page in the app's
 * web view ({@link WebActivity}). A screen declares the URLs it shows with an intent-filter on its
 * activity, matched on the URL's path whatever its host, and reads the URL's query from
 * {@code getIntent().getData()} when {@code getIntent().getAction()} is {@code Intent.ACTION_VIEW}:
 * <pre>
 * &lt;activity android:name=".activity.ExpressActivity" android:exported="false"&gt;
 *     &lt;intent-filter&gt;
 *         &lt;action android:name="android.intent.action.VIEW" /&gt;
 *         &lt;category android:name="android.intent.category.DEFAULT" /&gt;
 *         &lt;data android:scheme="http" /&gt;
 *         &lt;data android:scheme="https" /&gt;
 *         &lt;data android:host="*" android:pathPrefix="/express.html" /&gt;
 *     &lt;/intent-filter&gt;
 * &lt;/activity&gt;
 * </pre>
 */
public class Nav {

    private final Context context;

    private Nav(Context context) {
        this.context = context;
    }

    public static Nav from(Context context) {
        return new Nav(context);
    }

    public void toUri(String url) {
        // A null URL does nothing, and a URL that no screen claims opens in WebActivity.
        if (url != null && !toScreen(url)) {
            start(new Intent(context, WebActivity.class).putExtra(WebActivity.KEY_URL, url));
        }
    }

    /** Starts the app's screen declared for the URL; false when none is. */
    public boolean toScreen(String url) {
        // The query is limited to this package, so another app's handler for the same URL is never
        // chosen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(context.getPackageName());
        List<ResolveInfo> screens = context.getPackageManager().queryIntentActivities(intent, 0);
        if (screens.isEmpty()) {
            return false;
        }
        // When several screens match, the first one the package manager returns wins.
        ActivityInfo screen = screens.get(0).activityInfo;
        // Naming the class makes the intent explicit, so no chooser appears even when several
        // screens matched.
        start(intent.setClassName(screen.packageName, screen.name));
        return true;
    }

    private void start(Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context requires a new task, otherwise
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
