// Stand-in for Google Mobile Ads' com.google.android.gms.ads.ResponseInfo: only named in LoadAdError.
package com.google.android.gms.ads;

public final class ResponseInfo {
}
