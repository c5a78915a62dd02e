package com.google.android.gms.ads.afsn;

import android.content.Context;

import com.google.android.gms.ads.afsn.purchases.PurchaseInfo;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.internal.skipjack.zzo;

import java.util.List;

/**
 * A controller class for reporting purchases.
 */
@KeepForSdk
public final class PurchaseReportingController {
    /**
     * Every call is forwarded to this object.
     */
    private final zzo a;

    /**
     * Constructs a {@link PurchaseReportingController}.
     */
    @KeepForSdk
    public PurchaseReportingController(Context context, String appPackage) {
        // The package name goes first here, the reverse of this constructor's parameter order.
        this.a = new zzo(appPackage, context);
    }

    /**
     * Reports purchases.
     *
     * @param purchases a list of {@link PurchaseInfo} instances
     */
    @KeepForSdk
    public final void reportPurchase(List<PurchaseInfo> purchases, String skuDetailsJson) {
        // Both arguments are passed on unchanged. No null or empty check is made at this level.
        a.a(purchases, skuDetailsJson);
    }
}
