/*
 * Reads the device's total memory and core count, then maps them to a year by thresholds checked
 * in order, so the first one that fits wins.
 */
package com.ebay.app.common.utils;

import android.app.ActivityManager;
import android.content.Context;

/** The year a device of this memory and core count would have been high-end. */
public class DeviceClass {
    public static int getYearClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        long mb = info.totalMem / (1024L * 1024L);
        int cores = Runtime.getRuntime().availableProcessors();
        if (mb <= 768 || cores <= 1) return 2010;
        if (mb <= 1024) return 2012;
        // Example: 1536 MB with four cores fails the first two tests and stops here at 2013.
        if (mb <= 1536 || cores <= 2) return 2013;
        if (mb <= 2048) return 2014;
        return 2015;
    }
}
