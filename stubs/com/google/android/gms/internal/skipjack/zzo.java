// Stand-in for the internal purchase reporter of AdSense for Shopping native (play-services-afs-native, not served
// here) behind com.google.android.gms.ads.afsn.PurchaseReportingController. No report is sent: it keeps the
// purchases it was given.
package com.google.android.gms.internal.skipjack;

import android.content.Context;

import com.google.android.gms.ads.afsn.purchases.PurchaseInfo;

import java.util.ArrayList;
import java.util.List;

public final class zzo {
    private final List<PurchaseInfo> reported = new ArrayList<>();

    public zzo(String appPackage, Context context) {
    }

    public void a(List<PurchaseInfo> purchases, String skuDetailsJson) {
        reported.addAll(purchases);
    }
}
