package com.ebay.app.p2p.config;

import android.content.Context;

import com.ebay.app.R;

import java.math.BigDecimal;

/**
 * The P2P payments settings of the app: payments on, PayPal's marketing pages off, and no fee on
 * payments (so a payment's paid amount is the amount the seller gets).
 */
public class AppComponent {
    private static final AppComponent sInstance = new AppComponent();

    public static AppComponent getInstance() {
        return sInstance;
    }

    public static AppComponent get() {
        return sInstance;
    }

    /** The keys of a P2P push's title and text (the other pushes' keys). */
    public String getPushTitleKey() {
        return "title";
    }

    public String getPushMessageKey() {
        return "message";
    }

    public boolean isMarketingEnabled() {
        return false;
    }

    public boolean isP2pEnabled() {
        return true;
    }

    public boolean isP2pPaymentEnabled() {
        return isP2pEnabled();
    }

    /** Payments are offered in every category of the site. */
    public boolean isDisabledForJobs() {
        return false;
    }

    public boolean isDisabledForPets() {
        return false;
    }

    public boolean isDisabledForRealEstate() {
        return false;
    }

    public boolean isFeeEnabled() {
        return false;
    }

    /** The amount from which a payment carries a fee. */
    public BigDecimal getPrice() {
        return BigDecimal.ZERO;
    }

    /** The fee on a payment of getPrice(). */
    public BigDecimal getTotalFee() {
        return BigDecimal.ZERO;
    }

    /** The fee on a payment of the amount. */
    public BigDecimal calculateFee(String amount) {
        return isFeeEnabled() && new BigDecimal(amount).compareTo(getPrice()) >= 0 ? getTotalFee() : BigDecimal.ZERO;
    }

    /** The note on PayPal's purchase protection shown before a buyer pays (HTML). */
    public String getPayPalProtectionText(Context context) {
        return context.getString(R.string.P2pPayPalProtection);
    }

    /** The seller's text for a paid request: the amount that reached their PayPal account. */
    public String formatPaidAmount(Context context, String amount) {
        return context.getString(R.string.SellerFulfilledPaymentMessage, amount);
    }
}
