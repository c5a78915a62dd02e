// Stand-in for AdSense for Shopping native's com.google.android.gms.ads.afsn.AdListener (play-services-afs-native,
// not served here): the callbacks the ad SDK com.fenlelia.got overrides.
package com.google.android.gms.ads.afsn;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
