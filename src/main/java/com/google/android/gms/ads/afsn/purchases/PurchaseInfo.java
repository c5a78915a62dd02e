package com.google.android.gms.ads.afsn.purchases;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * This class represents a purchase.
 */
@KeepForSdk
public final class PurchaseInfo {
    private final String a;
    /**
     * Quantity is not validated, so zero or negative values are kept as given.
     */
    private final int b;

    /**
     * Constructs a {@link PurchaseInfo}.
     * @param sku the SKU of the purchased item
     * @param quantity the quantity of the item purchased
     */
    @KeepForSdk
    public PurchaseInfo(String sku, int quantity) {
        this.a = sku;
        this.b = quantity;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    @KeepForSdk
    public final Integer getQuantity() {
        return b;
    }

    @KeepForSdk
    public final String getSku() {
        return a;
    }
}
