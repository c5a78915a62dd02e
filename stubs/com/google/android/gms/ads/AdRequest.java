// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (not served at a matching version):
// the constants the ad SDK com.fenlelia.got reads.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }
}
