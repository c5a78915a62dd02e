// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (play-services-ads at a version with the
// API used is not served here; an ad service is not rebuilt): initialization completes at once, with no mediation
// adapters; the debug menu (ad inspector) is a plain dialog naming the ad unit.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) listener.onInitializationComplete(new InitializationStatus());
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void openDebugMenu(Context context, String adUnitId) {
        new AlertDialog.Builder(context).setTitle("Ad inspector").setMessage(adUnitId).show();
    }
}
