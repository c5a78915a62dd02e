package com.ebay.app.common.utils;

import android.app.Application;

import com.ebay.app.common.config.DefaultAppConfig;

/** The running Application, for code that needs it, its config, or a context of it. */
public class DefaultAppInstance extends android.content.ContextWrapper {
    private static Application sApplication;

    static void init(Application application) {
        sApplication = application;
    }

    private DefaultAppInstance() {
        super(sApplication);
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

    /** The font of the app's body text. */
    public int getDefaultFont() {
        return com.ebay.app.R.font.larsseit_regular;
    }
}
