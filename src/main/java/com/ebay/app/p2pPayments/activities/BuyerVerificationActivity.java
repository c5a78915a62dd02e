/*
 * Shows a warning screen before a payment is sent, then routes the user's choice. The launching
 * intent must carry a request id and an ad: missing keys throw, and present but empty values close
 * the screen. Close and No record a cancel event tagged with the request id and set
 * RESULT_CANCELED, and Back records the same event. Yes opens the payment review screen for the
 * same request and ad, then sets RESULT_OK with the original intent.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ebay.app.common.utils.StringUtils;

import com.ebay.app.common.activities.BaseToolbarActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.elnelix.ca.R;

/**
 * Shows a warning screen before P2P payment, explaining that buyer has to verify location and purchase
 *
 */
public class BuyerVerificationActivity extends BaseToolbarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p2p_buyer_location_verification_activity);

        Intent intent = getIntent();
        // Checks only that both keys exist; their values are checked after the views are found.
        if (!(intent.hasExtra("payment_request_id") &&
                intent.hasExtra("ad"))) {
            throw new IllegalArgumentException("Request Id and ad cannot be missing from intent");
        }

        // set main message text
        TextView primaryText = findViewById(R.id.p2p_buyer_verification_primary_text);
        primaryText.setText(getString(R.string.p2p_buyer_verification_primary_text));

        // set paypal protection
        String protection = AppComponent.getInstance().getPayPalProtectionText(AppContextHolder
                .getContext());
        TextView paypalProtectionTextView =
                (TextView) findViewById(R.id.p2p_buyer_verification_paypal_protection_text_view);
        paypalProtectionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        paypalProtectionTextView.setText(ActivityUtils.formatHtml(protection));

        ImageButton closeButton = findViewById(R.id.p2p_buyer_verification_close_button);
        Button yesButton = findViewById(R.id.p2p_buyer_verification_yes_button);
        Button noButton = findViewById(R.id.p2p_buyer_verification_no_button);

        // If a key is present but the request id is empty or the ad is null, the screen ends
        // before any tracking runs or listeners are attached.
        if (hasMissingExtras(intent)) {
            finish();
            return;
        }

        // track payment screen
        trackPaymentSendWarning();

        // Read once here and captured by the listener lambdas below.
        String requestId = intent.getStringExtra("payment_request_id");
        AdSimpleViewModel ad = intent.getParcelableExtra("ad");

        closeButton.setOnClickListener((View view) -> {
            trackPaymentSendCancel(requestId);
            setResult(RESULT_CANCELED);
            finish();
        });

        yesButton.setOnClickListener((View view) -> {
            startPaymentReview(requestId, ad);
            // Returns the launching intent, unchanged, as the result data after the review screen
            // has been started.
            setResult(RESULT_OK, getIntent());
            finish();
        });

        noButton.setOnClickListener((View view) -> {
            trackPaymentSendCancel(requestId);
            setResult(RESULT_CANCELED);
            finish();
        });
    }

    /**
     * True when StringUtils.isEmpty reports the request id as empty or the ad extra is null.
     */
    private boolean hasMissingExtras(Intent intent) {
        String requestId = intent.getStringExtra("payment_request_id");
        AdSimpleViewModel ad = intent.getParcelableExtra("ad");
        return StringUtils.isEmpty(requestId) || ad == null;
    }

    /**
     * Writes the same two keys that onCreate requires, and starts the activity without a request
     * code.
     */
    public static void start(Context context, String requestId, AdSimpleViewModel ad) {
        Intent intent = new Intent(context, BuyerVerificationActivity.class);
        intent.putExtra("payment_request_id", requestId);
        intent.putExtra("ad", ad);
        context.startActivity(intent);
    }

    public void startPaymentReview(String requestId, AdSimpleViewModel ad) {
        P2pPaymentReviewRequestActivity.start(this, requestId, ad);
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void onBackPressed() {
        // The super call handles the back press first, and then the cancel is tracked with the
        // request id from the launching intent.
        super.onBackPressed();
        String requestId = getIntent().getStringExtra("payment_request_id");
        trackPaymentSendCancel(requestId);
    }

    private void trackPaymentSendWarning() {
        // track impression of p2p warning screen
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        analyticsTracker.trackScreen("P2PPaymentSendWarning");
    }

    private void trackPaymentSendCancel(String requestId) {
        // track cancel
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        // The label is built by concatenation: request id 42 gives "paymentId=42", and a null id
        // gives "paymentId=null".
        analyticsTracker.setScreenName("P2PPaymentSendWarning");
        analyticsTracker.setLabel("paymentId=" + requestId);
        analyticsTracker.trackEvent("P2PPaymentSendCancel");
    }
}
