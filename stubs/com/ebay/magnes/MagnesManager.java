// Stand-in for the Magnes (PayPal risk data) module, a service that can't be had here: it records
// that it was started and collects nothing.
package com.ebay.magnes;

import android.content.Context;

public class MagnesManager {
    private static boolean sInitialized;

    public static synchronized void initialize(Context context, Object adItem) {
        sInitialized = true;
    }
}
