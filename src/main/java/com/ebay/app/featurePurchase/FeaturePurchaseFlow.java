package com.ebay.app.featurePurchase;

import android.app.Activity;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

/**
 * Pays for an order of ad features. The payment service is not part of this build: an order
 * stays unpaid and the user is told so.
 */
public class FeaturePurchaseFlow {
    private final Activity mActivity;

    public FeaturePurchaseFlow(Activity activity) {
        mActivity = activity;
    }

    public void start(PurchasableItemOrder order) {
        placeOrder(order);
    }

    public void placeOrder(PurchasableItemOrder order) {
        Toast.makeText(mActivity, R.string.payments_unavailable, Toast.LENGTH_LONG).show();
    }
}
