/*
 * Prepares shared state when the process starts, before any activity runs. The company
 * configuration is loaded first because the key and password handed to ApiUtils are read from it.
 * The storage, URL, network, image and push set-up follow.
 */
package com.lorbefen.mall.application;

import android.app.Application;

import com.brilelia.lib.business.base.MKUrl;
import com.brilelia.lib.foundation.network.MKImage;
import com.brilelia.lib.foundation.network.MKNetwork;
import com.brilelia.lib.foundation.storage.MKStorage;
import com.brilelia.lib.utils.ApiUtils;
import com.lorbefen.mall.jpush.PushService;

/**
 * The app's start-up: configuration, flags and the library's init, before any screen.
 */
public class MallApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CompanyConfiguration.getInstance().config(this);
        AppContext.init(this);
        MKStorage.init(this);
        ApiUtils.init(CompanyConfiguration.getInstance().getMkAppKey(), CompanyConfiguration.getInstance().getMkAppPwd());
        MKUrl.processUrl(this);
        MKNetwork.getInstance().init(this);
        MKImage.getInstance().init(this);
        PushService.init(this);
    }
}
