package com.ebay.app.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Date;

/**
 * The application context for code without one, and the time the app's process started (for the
 * start-up timing the splash reports).
 */
public class ContextProvider {
    public static Date appStartTime;
    @SuppressLint("StaticFieldLeak")
    private static final ContextProvider sInstance = new ContextProvider();
    private Context mContext;

    public static void init(Context context) {
        sInstance.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ContextProvider getInstance() {
        return sInstance;
    }

    /** Whether the device has a location service. */
    public boolean hasLocationSupport() {
        return getContext() != null && getContext().getSystemService(Context.LOCATION_SERVICE) != null;
    }

    public static Context getContext() {
        return sInstance.mContext;
    }

    public android.content.SharedPreferences getSharedPreferences(String name, int mode) {
        return mContext.getSharedPreferences(name, mode);
    }

    /** Drops what the start kept for itself; the context stays. */
    public void release() {
        appStartTime = null;
    }
}
