package com.ebay.app.featurePurchase;

import com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo;

/** The text that names a payment method. */
public class PaymentMethodFormatter {
    public static String getDisplayText(PaymentMethodDisplayInfo info) {
        return info.mName;
    }
}
