package com.ebay.app.featurePurchase.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.featurePurchase.FeaturePurchaseFlow;
import com.ebay.app.featurePurchase.OrderPresenter;
import com.ebay.app.featurePurchase.events.PurchaseSuccessEvent;
import com.ebay.app.featurePurchase.fragments.PromoteReviewOrderFragment;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;

/**
 * A purchase screen: it holds the order (the "feature_order" argument) and its presenter, shows
 * the purchase flow's fragments, and ends with the order complete or the payment's error.
 */
public abstract class FeaturePurchaseBaseActivity extends BaseActivity {
    protected PurchasableItemOrder purchasableOrder;
    protected final OrderPresenter orderPresenter = new OrderPresenter(this);
    private boolean placeOrderImmediately;

    public void setPlaceOrderImmediately(boolean placeOrderImmediately) {
        this.placeOrderImmediately = placeOrderImmediately;
    }

    /** An order placed at once shows no review, only the progress until it ends. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (placeOrderImmediately) {
            showProgressBar();
        }
    }

    public FeaturePurchaseFlow getPurchaseFlow() {
        return AppConfig.getInstance().createPurchaseFlow(this);
    }

    public PurchasableItemOrder getOrder() {
        return purchasableOrder;
    }

    public OrderPresenter getOrderPresenter() {
        return orderPresenter;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Checkout);
    }

    public abstract void navigateBack();

    public abstract void showOrderCompleteDialog();

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    public void pushToStack(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName()).commit();
    }

    public void popStack() {
        getSupportFragmentManager().popBackStack();
    }

    /** Back to My Ads, the screen purchases start from. */
    public void goToParentActivity() {
        Intent intent = new Intent(this, MyAdsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void onOrderActivationSucceeded(PurchasableItemOrder purchasableItemOrder, PaymentMethod selectedPaymentMethod,
                                           String formattedOrderTotal) {
        hideProgressBar();
        EventBus.getDefault().post(new PurchaseSuccessEvent());
        showOrderCompleteDialog();
    }

    /** The payment's error shows on the order review, or, for an order placed at once, as a toast before the screen closes. */
    public void onOrderActivationFailed(PurchasableItemOrder purchasableItemOrder) {
        hideProgressBar();
        String failure = orderPresenter.getFailure();
        String message = failure != null ? getString(R.string.PaymentFailed, failure) : getString(R.string.PaymentError);
        Fragment review = getSupportFragmentManager().findFragmentByTag(PromoteReviewOrderFragment.class.getName());
        if (review instanceof PromoteReviewOrderFragment) {
            ((PromoteReviewOrderFragment) review).showOrderError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /** Ends the purchase: back to My Ads, which shows the ads' new state. */
    public void finishOrder(PurchasableItemOrder purchasableItemOrder) {
        setResult(RESULT_OK);
        goToParentActivity();
    }
}
