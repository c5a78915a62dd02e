package com.ebay.app.featurePurchase;

import android.content.Context;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/** Texts of paid features: prices in the feature's currency. */
public class FeatureTextFormatter {
    private final Context mContext;

    public FeatureTextFormatter(Context context) {
        mContext = context;
    }

    public String formatPrice(BigDecimal amount, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CANADA);
        if (currencyCode != null) {
            format.setCurrency(Currency.getInstance(currencyCode));
        }
        return format.format(amount);
    }
}
