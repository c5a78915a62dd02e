package com.ebay.app.common.utils;

import android.content.Context;

import com.ebay.app.common.config.AppConfig;

/** Makes the site's config ready before the managers that read it are set up. */
public class ConfigRegistry {
    private static boolean sInitialized;

    public static synchronized void initialize(Context context) {
        if (!sInitialized) {
            sInitialized = true;
            AppContextHolder.init(context);
            AppConfig.getInstance();
        }
    }
}
