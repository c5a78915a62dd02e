// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (play-services-ads at a version with the
// API used is not served here; an ad service is not rebuilt). Only the members the Flutter plugins call.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class MobileAds {
    /** The SDK's debug menu (ad inspector): here a plain dialog naming the ad unit. */
    public static void openDebugMenu(Context context, String adUnitId) {
        new AlertDialog.Builder(context).setTitle("Ad inspector").setMessage(adUnitId).show();
    }
}
