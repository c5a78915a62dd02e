package com.ebay.app.userAccount.authorization;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ebay.app.common.utils.AppContextHolder;

import ecg.move.contentprovider.provider.OpenIdTokenProvider;

/**
 * The app's side of the shared-id content provider (OpenIdTokenProvider), which shares login tokens with sister
 * apps.
 */
public class SharedIdContentProvider {
    private static SharedIdContentProvider sInstance;

    public static synchronized SharedIdContentProvider getInstance() {
        if (sInstance == null) {
            sInstance = new SharedIdContentProvider();
        }
        return sInstance;
    }

    /**
     * Whether the shared-id provider is declared and not switched off in this app.
     */
    public boolean isEnabled() {
        Context context = AppContextHolder.getContext();
        PackageManager packageManager = context.getPackageManager();
        ComponentName provider = new ComponentName(context, OpenIdTokenProvider.class);
        try {
            packageManager.getProviderInfo(provider, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return packageManager.getComponentEnabledSetting(provider) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }
}
