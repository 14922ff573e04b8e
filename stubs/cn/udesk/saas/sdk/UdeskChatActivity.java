/*
 * Stand-in for the UDesk SDK's chat screen: a plain page naming the service account it would
 * connect to; no chat server is reached.
 */
package cn.udesk.saas.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UdeskChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("在线客服\n" + UDeskSDK.getInstance().subDomain);
        setContentView(text);
    }
}
