/*
 * Handles the deep link that returns from the PayPal linking flow. It acts only on URIs whose host
 * is "p2p-pay" and whose last path segment is "link". The "result" query value selects the screen
 * to open next and its arguments. Both are written as extras onto the incoming intent through
 * buildDeepLinkExtras. Success and recognised failures are then sent to analytics, and a cancel
 * finishes this activity.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.common.utils.StringUtils;

import com.ebay.app.common.activities.DeepLinkBaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.p2p.events.LinkCancelEvent;
import com.ebay.app.p2pPayments.models.P2pError;

import org.greenrobot.eventbus.EventBus;

public class P2pLinkConfirmationLaunchActivity extends DeepLinkBaseActivity {

    @Override
    protected void handleDeepLink(Intent deepLinkIntent) {
        Uri uri = deepLinkIntent.getData();
        // Set to true for each recognised result; only the default case leaves it false, so
        // unknown results get the error screen without failure tracking.
        boolean reportLinkingError = false;
        Bundle extras = new Bundle();

        if (uri != null && "p2p-pay".equals(uri.getHost()) && "link".equals(uri.getLastPathSegment())) {
            String result = uri.getQueryParameter("result");
            String errorMsg;
            String activityAfterLinkage;

            // A missing or empty result goes straight to the error screen with empty arguments and
            // returns early, so nothing is tracked.
            if (StringUtils.isNullOrEmpty(result)) {
                activityAfterLinkage = P2pErrorActivity.class.getName();
                deepLinkIntent.putExtras(buildDeepLinkExtras(activityAfterLinkage, extras));
                return;
            }

            switch (result) {
                case "success":
                    activityAfterLinkage = P2pLinkConfirmationActivity.class.getName();
                    reportLinkingError = true;
                    break;

                case "timeout":
                    activityAfterLinkage = P2pErrorActivity.class.getName();
                    extras.putBoolean("P2pErrorActivity_RequestTimedOut", true);
                    reportLinkingError = true;
                    break;

                case "fail":
                    activityAfterLinkage = P2pErrorActivity.class.getName();
                    // The error parameter may be absent, in which case getQueryParameter returns
                    // null and the error is built with a null message.
                    errorMsg = uri.getQueryParameter("error");
                    P2pError.Builder errorBuilder = P2pError.builder();
                    errorBuilder.withMessage(errorMsg);
                    P2pError p2pError = errorBuilder.build();
                    extras.putParcelable("P2pErrorActivity_P2pRequestError", p2pError);
                    reportLinkingError = true;
                    break;

                case "cancel":
                    activityAfterLinkage = PayPalMarketingTutorialActivity.class.getName();
                    // Sticky, so the tutorial screen or other subscribers see the cancel even if
                    // they register later.
                    EventBus.getDefault().postSticky(new LinkCancelEvent());
                    reportLinkingError = true;
                    break;

                default:
                    activityAfterLinkage = P2pErrorActivity.class.getName();
                    break;
            }

            deepLinkIntent.putExtras(buildDeepLinkExtras(activityAfterLinkage, extras));

            // Example: result=fail selects P2pErrorActivity with reportLinkingError true, so the
            // second branch runs and trackFailure labels the event "err=fail".
            if (activityAfterLinkage.equals(P2pLinkConfirmationActivity.class.getName())) {
                trackSuccess();
            } else if (activityAfterLinkage.equals(P2pErrorActivity.class.getName()) && reportLinkingError) {
                extras.putBoolean("P2pErrorActivity_LinkingError", true);
                trackFailure(result);
            } else if (activityAfterLinkage.equals(PayPalMarketingTutorialActivity.class.getName())) {
                // On cancel the activity finishes here, after the tutorial target has been stored
                // on the intent.
                finish();
            }
        }
    }

    /**
     * Wraps the target class name and its argument bundle in a new bundle, together with the flag
     * that marks the intent as a deep link.
     */
    private Bundle buildDeepLinkExtras(String activityClassName, Bundle args) {
        Bundle extras = new Bundle();
        extras.putString("activity", activityClassName);
        extras.putBundle("args", args);
        extras.putBoolean("com.ebay.app.DeepLink", true);
        return extras;
    }

    private void trackSuccess() {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setScreenName("P2PPaymentLinkSuccess");
        tracker.trackEvent("P2PPaymentLinkSuccess");
    }

    private void trackFailure(String error) {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setScreenName("P2PPaymentLinkFail");
        // The label carries the raw result value such as "timeout" or "fail", not the error
        // message from the URI.
        tracker.addLabel("err=" + error);
        tracker.trackEvent("P2PPaymentLinkFail");
    }
}
