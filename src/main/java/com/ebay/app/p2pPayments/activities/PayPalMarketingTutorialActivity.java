/*
 * Shows the PayPal link tutorial and starts the link flow from it, coordinated through EventBus
 * events received between onStart and onStop. A TutorialScreenEvent either starts linking at once
 * or, when EULA acceptance is required, records the screen and shows the EULA dialog; the
 * ContactEvent answer later resumes linking through dialogHelper. Linking is handed to a
 * PayPalLinkPresenter, and progress, failure, success and cancel come back as events. Failures are
 * shown and tracked, while success or cancel closes the activity.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.utils.AdItem;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.Eula;
import com.ebay.app.p2p.PayPalLinkPresenter;
import com.ebay.app.p2p.events.HideProgressEvent;
import com.ebay.app.p2p.events.LinkCancelEvent;
import com.ebay.app.p2p.events.LinkResultEvent;
import com.ebay.app.p2p.events.LinkSuccessEvent;
import com.ebay.app.p2p.network.models.errors.LinkFailureResult;
import com.ebay.app.common.events.ContactEvent;
import com.ebay.app.ui.tutorial.PayPalTutorialView;
import com.ebay.app.ui.tutorial.TutorialSettings;
import com.ebay.app.ui.tutorial.events.TutorialScreenEvent;
import com.ebay.core.interfaces.AppSettingsCoreInterface;
import com.ebay.core.interfaces.ConnectivityCoreInterface;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayPalMarketingTutorialActivity extends BaseActivity {
    // Helper handling the EULA dialog.
    private Eula dialogHelper;

    // Used to track the specific screen being tracked when starting the Link PayPal flow.
    private int currentScreen;

    private PayPalLinkPresenter linkPresenter;

    private PayPalTutorialView tutorialView;

    /**
     * Construct the PayPalMarketingTutorialActivity class
     */
    public PayPalMarketingTutorialActivity() {
        dialogHelper = new Eula();
    }

    /**
     * Does nothing when context is null.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PayPalMarketingTutorialActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public void onBackPressed() {
        // Lets the tutorial view react to back first; the default back handling then runs in every
        // case.
        if (tutorialView != null) {
            tutorialView.handleBack();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackPrimerShown();

        AppConfig appConfig = AppConfig.getInstance();
        TutorialSettings tutorialConfig = appConfig.getP2pPaymentsConfig().getTutorialSettings();
        tutorialView = new PayPalTutorialView(this, tutorialConfig);

        setContentView(tutorialView);
    }

    @Override
    protected void onDestroy() {
        // Guarded because the presenter exists only after a link flow has started.
        if (linkPresenter != null) {
            linkPresenter.destroy();
            linkPresenter = null;
        }

        if (tutorialView != null) {
            tutorialView = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, so the check keeps repeated
        // onStart calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Non-sticky events posted while stopped are missed; the sticky success and cancel events
        // are delivered again on the next registration.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final TutorialScreenEvent event) {
        // currentScreen is only updated on this branch; the EULA callback reuses it, and it stays
        // 0 if never set.
        if (dialogHelper.isAcceptanceRequired()) {
            // Keep track of the current screen so it can be tracked once the eula dialog is answered.
            currentScreen = event.getScreen();

            new Eula().show(this);
        } else {
            // Progress is shown before the flow starts and hidden again by HideProgressEvent or
            // LinkResultEvent.
            showProgressBar();
            trackLinkAttempt(event.getScreen());
            startLinkFlow(AppContextHolder.getInstance(), AdItem.getAppSettings());
        }
    }

    private void trackPrimerShown() {
        // Track the link primer page view.
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.sendPageView("P2PPaymentLinkPrimer");
    }

    private void trackLinkAttempt(final int screen) {
        // Track the index of the tutorial screen the link attempt started from.
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setPageName("P2PPaymentLinkPrimer");

        // For example, screen 2 gives the label screen=2.
        String attribute = "screen=" + screen;
        tracker.setLabel(attribute);
        tracker.sendEvent("P2PPaymentLinkAttempt");
    }

    private void trackLinkFailure(ApiErrorCode error) {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setPageName("P2PPaymentLinkPrimer");

        // A null code still sends the event, labelled err= with nothing after it.
        String attribute = "err=" + (error != null ? error.toString() : "");
        tracker.setLabel(attribute);
        tracker.sendEvent("P2PPaymentLinkFail");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactEvent event) {
        // Result of the eula dialog; the dialog helper continues the link flow with it.
        if ("eulaDialog".equals(event.getDialogTag())) {
            // The callback tracks the attempt with the screen recorded before the dialog opened
            // and then starts linking.
            dialogHelper.handleResult(event.getResult(), () -> {
                trackLinkAttempt(currentScreen);
                startLinkFlow(AppContextHolder.getInstance(), AdItem.getAppSettings());
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideProgressEvent hideEvent) {
        hideProgressBar();
    }

    private void startLinkFlow(final ConnectivityCoreInterface connectivity, final AppSettingsCoreInterface siteDomain) {
        // Hand the link flow over to the link presenter.
        linkPresenter = new PayPalLinkPresenter(this, connectivity, siteDomain);

        // Each call creates a new presenter and replaces the reference to any earlier one; the
        // subscription returned by link() is handed to addRxDisposable.
        addRxDisposable(linkPresenter.link());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LinkResultEvent resultEvent) {
        hideProgressBar();

        LinkFailureResult result = resultEvent.getFailure();
        // A result event without a failure only hides the progress bar.
        if (result != null) {
            // Network failures show a snackbar in place, while every other failure opens
            // P2pErrorActivity with the server error.
            if (result.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                showNoNetworkSnackBar();
            } else {
                P2pErrorActivity.start(this, result.getError());
            }

            trackLinkFailure(result.getErrorCode());

        }
    }

    /**
     * Sticky, so a success posted while this activity was stopped is still received on the next
     * onStart; removing it keeps it from reaching later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final LinkSuccessEvent successEvent) {
        // Clear the sticky event before finishing.
        EventBus.getDefault().removeStickyEvent(successEvent);

        finish();
    }

    /**
     * Handled the same way as success: consumed once, then the activity closes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final LinkCancelEvent cancelEvent) {
        // Clear the sticky event before finishing.
        EventBus.getDefault().removeStickyEvent(cancelEvent);

        finish();
    }
}
