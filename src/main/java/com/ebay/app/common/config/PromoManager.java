/*
 * Holds one promotion and whether it still awaits display. setPromo marks a non-null promo
 * pending. onPromoShown, also reached through onBannerShown, clears the flag but keeps the promo,
 * so getPromo and getBanner still return it.
 */
package com.ebay.app.common.config;

import com.ebay.app.promotions.Promo;

/** The promotion waiting to be shown, if any; it is shown once. */
public class PromoManager {
    private static final PromoManager sInstance = new PromoManager();
    private Promo mPromo;
    private boolean mPending;

    public static PromoManager getInstance() {
        return sInstance;
    }

    public synchronized void setPromo(Promo promo) {
        mPromo = promo;
        // A null promo is never pending.
        mPending = promo != null;
    }

    public synchronized Promo getPromo() {
        return mPromo;
    }

    public synchronized boolean isPromoPending() {
        return mPending;
    }

    public synchronized com.ebay.app.promo.BottomsheetBanner getBanner() {
        return mPromo != null ? mPromo.createBanner() : null;
    }

    public boolean canShowBanner() {
        return isPromoPending();
    }

    public void onBannerShown() {
        onPromoShown();
    }

    public synchronized void onPromoShown() {
        mPending = false;
    }
}
