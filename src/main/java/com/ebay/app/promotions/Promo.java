/*
 * Keeps a promotion's title and message and turns them into a bottom-sheet banner.
 */
package com.ebay.app.promotions;

import com.ebay.app.promo.BottomsheetBanner;

/** A promotion shown once as a bottom-sheet banner. */
public class Promo {
    private final String mTitle;
    private final String mMessage;

    public Promo(String title, String message) {
        mTitle = title;
        mMessage = message;
    }

    /**
     * Each call builds a new banner fragment.
     */
    public BottomsheetBanner createBanner() {
        return BottomsheetBanner.newInstance(mTitle, mMessage);
    }
}
