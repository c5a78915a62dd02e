/*
 * Picks a single message for the error screen, in a fixed priority order. For errors the view
 * reports as coming from the payment provider, it also asks the view for the provider hint, using
 * the provider key given at construction.
 */
package com.ebay.app.p2pPayments.views.presenters;

import com.ebay.app.p2p.config.AppComponent;

/**
 * What the P2P error screen says: the timeout message, else the error's own message, else the
 * default; PayPal's errors get the PayPal hint below.
 */
public class P2pErrorPresenter {
    public interface View {
        boolean hasRequestTimedOut();

        void showTimeoutMessage();

        void showDefaultMessage();

        void showPrimaryMessage(String message);

        void showMessage(String message, String linkActionDataKey);

        void showPaypalMessage(String linkActionDataKey);

        String getErrorMessage();

        boolean isNotPaypal();

        android.view.View getRootView();

        void onLinkClicked(String linkActionDataKey);

        void onClose();
    }

    private final View mView;
    private final AppComponent mConfig;
    private final String mPaymentProvider;

    public P2pErrorPresenter(View view, AppComponent config, String paymentProvider) {
        mView = view;
        mConfig = config;
        mPaymentProvider = paymentProvider;
    }

    public void start() {
        if (mView.hasRequestTimedOut()) {
            mView.showTimeoutMessage();
        } else if (mView.getErrorMessage() != null && !mView.getErrorMessage().isEmpty()) {
            mView.showPrimaryMessage(mView.getErrorMessage());
        } else {
            mView.showDefaultMessage();
        }
        // This runs after whichever message was chosen, so even a timeout can carry the hint.
        // isNotPaypal is negated here, and a subclass passes null as the provider key, which is
        // forwarded unchanged.
        if (!mView.isNotPaypal()) {
            mView.showPaypalMessage(mPaymentProvider);
        }
    }
}
