/*
 * Hosts the amount-entry fragment for a payment request and closes itself when a result with
 * request code 1000 comes back OK. The value 1000 is passed to the fragment factory and is also
 * the request code that onActivityResult checks. start packs buyer, seller and ad into an invoice
 * extra, alongside the conversation id.
 */
package com.ebay.app.p2pPayments.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2p.fragments.P2pFragmentFactory;
import com.ebay.elnelix.ca.R;

/**
 * Hosts the fragment for entering the amount of a P2P request.
 */
public class P2pEnterAmountActivity extends BaseActivity {
    @Override
    protected BaseFragment getInitialFragment() {
        return P2pFragmentFactory.newInstance(1000);
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.EnterAmount);
    }

    public static void start(Context context, String conversationId, String buyerId, String sellerId,
                             AdSimpleViewModel ad) {
        P2pInvoice invoice = new P2pInvoice(buyerId, sellerId, ad);
        Intent intent = new Intent(context, P2pEnterAmountActivity.class);
        intent.putExtra("invoice", invoice);
        intent.putExtra("conversation_id", conversationId);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result for request code 1000 closes this screen without calling super; any other
        // result goes on to the base class.
        boolean paymentReviewDone = requestCode == 1000;
        if (paymentReviewDone && resultCode == Activity.RESULT_OK) {
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The super call handles the back press first, and then the cancel is tracked.
        super.onBackPressed();
        trackRequestAmountScreen();
    }

    private void trackRequestAmountScreen() {
        // track cancel on the request amount screen
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.setScreenName("P2PPaymentRequestAmount");
        analyticsTracker.trackEvent("P2PPaymentRequestCancel");
    }
}
