package com.ebay.app.externalAds.utils;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.Logger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The device's Google advertising id, for ad requests. It is read once, off the main thread; until
 * it is known, or when the user limits ad tracking, there is none (null).
 */
public class GidProvider {
    private static final String TAG = Logger.makeTag(GidProvider.class);
    private static volatile String gid;
    private static boolean requested;

    public static String getGid() {
        synchronized (GidProvider.class) {
            if (!requested) {
                requested = true;
                new Thread(GidProvider::fetch, "gid").start();
            }
        }
        return gid;
    }

    private static void fetch() {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext());
            gid = info.isLimitAdTrackingEnabled() ? null : info.getId();
        } catch (Exception e) {
            Logger.log(TAG, "No advertising id: " + e.getMessage());
        }
    }
}
