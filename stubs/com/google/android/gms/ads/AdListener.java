// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (play-services-ads 19.7+, not served here):
// the callbacks the ad SDK com.fenlelia.got overrides.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
