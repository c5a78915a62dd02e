/*
 * Posts runnables to the main looper's queue after a delay, through one handler shared by every
 * call.
 */
package com.ebay.app.common.networking;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class MainThreadScheduler {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }
}
