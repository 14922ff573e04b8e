/*
 * Splash screen: it starts a refresh of business info, waits two seconds, then opens either the
 * welcome pages or MainActivity on the home tab, and finishes itself.
 */
package com.lorbefen.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brilelia.lib.business.wrap.MKNetworkWrap;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.lorbefen.mall.R;
import com.lorbefen.mall.fragment.home.HomeFragment;

public class StartActivity extends BaseFragmentActivity{



    /**
     * Storage key read here and cleared by WelcomeActivity. When the key is absent it counts as
     * true, so a first launch shows the welcome pages.
     */
    public static String IS_NEED_WELCOME = "isNeedWelcome";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        MKNetworkWrap.getInstance().refreshBizInfo();
        initContent();
    }

    public void initContent(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if(MKStorage.getBooleanValue(IS_NEED_WELCOME,true)){//需要欢迎页面

                    intent = new Intent(StartActivity.this, WelcomeActivity.class);
                }else{
                    intent = new Intent(StartActivity.this, MainActivity.class);
                    intent.putExtra("tag", HomeFragment.TAG);
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so pressing back does not
                // return to it.
                StartActivity.this.finish();
            }
        }, 2000);

    }
}
