package com.lorbefen.mall.application;

import android.app.Application;

import com.brilelia.lib.foundation.storage.MKStorage;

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
    }
}
