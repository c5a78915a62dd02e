// Stand-in for Google Mobile Ads' com.google.android.gms.ads.admanager.AppEventListener (play-services-ads 19.7+).
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
