// Stand-in for the AdSense-for-Search native SDK's com.google.android.gms.ads.afsn.AdListener
// (play-services-afs-native is not served here; an ad service is not rebuilt). Only the members the Flutter plugins
// call.
package com.google.android.gms.ads.afsn;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
