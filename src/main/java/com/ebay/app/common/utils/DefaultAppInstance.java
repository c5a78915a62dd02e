package com.ebay.app.common.utils;

import android.app.Application;

import com.ebay.app.common.config.DefaultAppConfig;

/** The running Application, for code that needs it and its config. */
public class DefaultAppInstance {
    private static Application sApplication;

    static void init(Application application) {
        sApplication = application;
    }

    public static DefaultAppInstance getInstance() {
        return new DefaultAppInstance();
    }

    public Application getApplication() {
        return sApplication;
    }

    public com.ebay.app.common.di.AppComponent getAppComponent() {
        return AppContextHolder.getInstance().getAppComponent();
    }

    public DefaultAppConfig getAppConfig() {
        return DefaultAppConfig.getInstance();
    }
}
