/*
 * Runs the standard feature purchase screen. It reads an order from its launch arguments, may
 * start placing it at once, takes its first fragment from the purchase flow, and shows a
 * non-cancellable confirmation dialog when the order completes.
 */
package com.ebay.app.featurePurchase.activities;

import android.os.Bundle;

import com.ebay.app.common.fragments.dialogs.AppDialog;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.featurePurchase.fragments.PromoteReviewOrderFragment;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.ebay.elnelix.ca.R;

import com.ebay.app.common.utils.Logger;

public class FeaturePurchaseActivity extends FeaturePurchaseBaseActivity {

    public static final String TAG = Logger.makeTag(FeaturePurchaseActivity.class);

    @Override
    public void navigateBack() {
        // With fragments on the back stack, back pops one; only at the root does it finish the
        // screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popStack();
        } else {
            this.finish();
        }
    }

    @Override
    public void showOrderCompleteDialog() {
        AppDialog.Builder builder = new AppDialog.Builder("orderComplete");
        builder.setTitle(getString(R.string.OrderConfirmation));
        builder.setPositiveButtonText(getString(R.string.MyAds));
        builder.setTargetClass(PromoteReviewOrderFragment.class);
        builder.setLayout(R.layout.promote_order_complete_view);
        AppDialog dialog = builder.build();
        dialog.setCancelable(false);
        dialog.showDialog(this, getSupportFragmentManager());
        // Marks the my-ads cache stale so those ads are fetched again after the purchase.
        MyAdsRepository.getInstance().markCacheStale();
    }

    @Override
    public BaseFragment getInitialFragment() {
        return getPurchaseFlow().createInitialFragment(getArguments());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the order and the place-immediately flag are set before
        // the base class sets itself up. orderPresenter is already used at this point.
        purchasableOrder = getArguments().getParcelable("feature_order");
        // A missing "feature_order" argument means no immediate order.
        boolean shouldPlaceOrderAsap = purchasableOrder != null && purchasableOrder.shouldPlaceOrderAsap();

        setPlaceOrderImmediately(shouldPlaceOrderAsap);
        if (shouldPlaceOrderAsap) {
            orderPresenter.placeOrder(purchasableOrder);
        }

        super.onCreate(savedInstanceState);
    }
}
