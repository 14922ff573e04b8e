// Stand-in for the JPush push SDK's entry point (cn.jpush.android.api.JPushInterface): the push
// service can't be had here, so it keeps the device's alias in memory and answers on the main thread.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

    /** Answer when the SDK was never initialised. */
    public static final int NOT_INITIALISED = 6013;

    /** Whether init ran, and the alias the push service holds for this device ("" = none). */
    public static boolean inited;
    public static String alias = "";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        inited = true;
    }

    /** A null alias leaves it unchanged; "" clears it. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        final int code = inited ? 0 : NOT_INITIALISED;
        if (code == 0 && newAlias != null) {
            alias = newAlias;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(code, newAlias, null);
                }
            }
        });
    }
}
