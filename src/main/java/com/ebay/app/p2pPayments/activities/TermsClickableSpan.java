package com.ebay.app.p2pPayments.activities;

import android.text.style.ClickableSpan;
import android.view.View;

/** "See terms" in the link confirmation: opens PayPal's payments page. */
class TermsClickableSpan extends ClickableSpan {
    private final P2pLinkConfirmationActivity mActivity;

    TermsClickableSpan(P2pLinkConfirmationActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(View widget) {
        mActivity.loadPaymentsData();
    }
}
