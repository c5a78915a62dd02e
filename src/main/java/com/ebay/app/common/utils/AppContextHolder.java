package com.ebay.app.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

/**
 * Holds the application context for code that has no context of its own. The Application sets it
 * with init() when it is created.
 */
public class AppContextHolder implements com.ebay.core.interfaces.ConnectivityCoreInterface {
    @SuppressLint("StaticFieldLeak")
    private static final AppContextHolder sInstance = new AppContextHolder();
    private Context mContext;
    private com.ebay.app.common.di.AppComponent mAppComponent;

    AppContextHolder() {
    }

    public static void init(Context context) {
        sInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppContextHolder getInstance() {
        return sInstance;
    }

    public static AppContextHolder get() {
        return sInstance;
    }

    /** The app's object graph, made on first use. */
    public synchronized com.ebay.app.common.di.AppComponent getAppComponent() {
        if (mAppComponent == null) {
            mAppComponent = com.ebay.app.common.di.DaggerAppComponent.create();
        }
        return mAppComponent;
    }

    public static Context getContext() {
        return sInstance.mContext;
    }

    public static Context getAppContext() {
        return sInstance.mContext;
    }

    public String getString(int resId, Object... formatArgs) {
        return mContext.getString(resId, formatArgs);
    }

    public Resources getResources() {
        return mContext.getResources();
    }

    public SharedPreferences getSharedPreferences(String name, int mode) {
        return mContext.getSharedPreferences(name, mode);
    }

    public Object getSystemService(String name) {
        return mContext.getSystemService(name);
    }

    public android.content.pm.PackageManager getPackageManager() {
        return mContext.getPackageManager();
    }

    /** Whether contacting a poster skips the check for a dialer or messaging app; no setting turns it on here. */
    public boolean isContactCheckBypassed() {
        return false;
    }

    /** Whether the device has a network connection. */
    @Override
    public boolean isNetworkAvailable() {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
