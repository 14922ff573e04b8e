/*
 * Stand-in for the UDesk customer-service chat SDK (outside code that can't be had here): it keeps
 * the account the app sets and opens a plain chat screen, UdeskChatActivity, for it.
 */
package cn.udesk.saas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UDeskSDK {

    private static final UDeskSDK INSTANCE = new UDeskSDK();

    String subDomain;
    String secretKey;
    int mode;

    public static UDeskSDK getInstance() {
        return INSTANCE;
    }

    public void setSubDomain(String subDomain) {
        this.subDomain = subDomain;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void open(Context context) {
        Intent intent = new Intent(context, UdeskChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
