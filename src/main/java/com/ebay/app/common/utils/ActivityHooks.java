package com.ebay.app.common.utils;

import android.app.Activity;

import java.util.WeakHashMap;

/** Per-screen hooks (what a screen does when it comes back to the front), attached by the screen. */
public class ActivityHooks {
    private static final ActivityHooks sInstance = new ActivityHooks();
    private final WeakHashMap<Activity, Handler> mHandlers = new WeakHashMap<>();

    public interface Handler {
        void onResume(Activity activity);
    }

    /** Nothing beyond the screen's own work. */
    public static class DefaultHandler implements Handler {
        @Override
        public void onResume(Activity activity) {
        }
    }

    public static ActivityHooks getInstance() {
        return sInstance;
    }

    public synchronized void attach(Activity activity, Handler handler, boolean trackSession, boolean trackLocation) {
        mHandlers.put(activity, handler);
    }

    public synchronized Handler getHandler(Activity activity) {
        return mHandlers.get(activity);
    }
}
