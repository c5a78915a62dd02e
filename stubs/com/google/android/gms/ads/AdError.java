// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdError: only named as LoadAdError's cause.
package com.google.android.gms.ads;

public class AdError {
}
