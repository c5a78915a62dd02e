/*
 * Review-and-send screen for an incoming payment request, driven by the request ID in its launch
 * intent and by EventBus events. Subscription runs from onResume to onPause. onPostResume creates
 * a PaymentRequestPresenter while no funding option is chosen and reposts the sticky InvoiceEvent.
 * FundingOptionsEvent either routes to the no-funding-source screen or selects the first option as
 * a sticky FundingSourceEvent. Handling that event enables the send button. Errors route to an
 * error screen or a snackbar and close this screen. requestInProgress survives recreation through
 * the saved instance state.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.apptentive.android.sdk.Apptentive;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.common.utils.AdItem;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.p2p.PaymentRequestPresenter;
import com.ebay.app.p2p.events.ChangeFundingEvent;
import com.ebay.app.p2p.events.FundingOptionsEvent;
import com.ebay.app.p2p.events.FundingSourceEvent;
import com.ebay.app.p2p.events.InvoiceEvent;
import com.ebay.app.p2p.events.PaymentRequestErrorEvent;
import com.ebay.app.p2p.events.RefreshFundingEvent;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pPayment;
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class P2pPaymentReviewRequestActivity extends BaseActivity {
    /**
     * Recreated in onPostResume while no funding option is selected, destroyed before replacement
     * and in onDestroy; null until the first resume.
     */
    private PaymentRequestPresenter paymentPresenter;

    /**
     * One list instance is kept for the activity's life; it is refilled on each
     * FundingOptionsEvent and handed to the chooser on ChangeFundingEvent.
     */
    private ArrayList<P2pFundingOption> fundingOptions = new ArrayList<>();

    /**
     * Null until a FundingSourceEvent arrives; it decides whether the send button is enabled and
     * whether onPostResume fetches the options again.
     */
    P2pFundingOption selectedFundingOption;

    /**
     * Saved in onSaveInstanceState and restored in onCreate under "paymentRequestInProgress".
     */
    boolean requestInProgress = false;

    private Button sendButton;

    /**
     * Cleared in onDestroy after the presenter is destroyed.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected BaseFragment getInitialFragment() {
        // Returns no fragment because the review layout is inflated directly into the main content
        // view in onCreate.
        return null;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ReviewAndSend);
    }

    private AdSimpleViewModel getAdModel() {
        Intent intent = getIntent();
        AdSimpleViewModel adSimpleViewModel = null;

        if (intent != null) {
            // The ad is optional and may be null; it travels with the InvoiceEvent posted in
            // onPostResume.
            adSimpleViewModel = intent.getParcelableExtra("ad");
        }

        return adSimpleViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate() so the base class sees it as false
        mFirstPass = false;
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            requestInProgress = savedInstanceState.getBoolean("paymentRequestInProgress", requestInProgress);
        }

        // Without a request ID nothing can be loaded; finishing inside onCreate makes Android skip
        // onStart and onResume, so the steps that need the inflated views never run.
        if (TextUtils.isEmpty(getPaymentRequestId())) {
            finish();
            return;
        }

        trackReviewScreen();

        // The review layout is attached to the base class's main content view, and the send button
        // and scroll view are found in it.
        LayoutInflater.from(this).inflate(R.layout.p2p_paypal_review_payment_activity, (ViewGroup) getMainContentView(), true);

        sendButton = findViewById(R.id.send_payment_button);
        sendButton.setOnClickListener(new SendClickListener(this));
        // Starts disabled because no funding option is known yet; a sticky FundingSourceEvent
        // enables it once the bus registration in onResume delivers it.
        updateSendButton();
    }

    @Override
    public void onDestroy() {
        if (paymentPresenter != null) {
            paymentPresenter.destroy();
        }
        disposables.clear();

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeFundingEvent event) {
        // The chooser receives the current options list, which is empty until a
        // FundingOptionsEvent has arrived.
        P2pChooseFundingOptionActivity.start(this, fundingOptions);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        // The step-up success extra takes priority: when it is present, the navigation-failed flag
        // does not close the screen.
        boolean triggerEvent = newIntent != null && newIntent.hasExtra("P2pStepUpAuthSuccessActivity_Success");
        boolean fromFallbackFailure = newIntent != null && newIntent.hasExtra("P2pFundingOptionNavigationFailedActivity_Navigation_Failed");

        // Reached when P2pFundingSourceNavigationAbortedActivity restarts this screen after the
        // no-funding-source flow; the flag is removed before finishing.
        if (!triggerEvent && fromFallbackFailure) {
            newIntent.removeExtra("P2pFundingOptionNavigationFailedActivity_Navigation_Failed");
            finish();
        }

        super.onNewIntent(newIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideProgressBar();
        // Unregister from eventbus
        EventBus bus = EventBus.getDefault();
        // Clearing both sticky events means a later subscriber gets no stale invoice or selection;
        // onPostResume posts a fresh InvoiceEvent on every resume.
        bus.removeStickyEvent(InvoiceEvent.class);
        bus.removeStickyEvent(FundingSourceEvent.class);
        // Unregistered here and registered again in onResume, so events posted while the screen is
        // paused are not handled unless they are sticky.
        bus.unregister(this);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        String paymentRequestId = getPaymentRequestId();

        // Skips fetching once an option is selected, so returning from the chooser does not reload
        // the options or reset the choice.
        if (selectedFundingOption == null && !TextUtils.isEmpty(paymentRequestId)) {
            showProgressBar();
            // Any previous presenter is destroyed first, so only one is attached at a time.
            if (paymentPresenter != null) {
                paymentPresenter.destroy();
            }
            paymentPresenter = PaymentRequestPresenter.create(
                paymentRequestId,
                AppContextHolder.getContext(),
                AdItem.getInstance());

            // The subscription returned by attach is kept so it can be disposed with the activity.
            addRxDisposable(paymentPresenter.attach(this));
        }

        P2pPayment payment = PaymentRequestRepository.getInstance().getPaymentRequest(paymentRequestId);
        // Posted sticky on every resume, pairing the repository's current payment for this ID with
        // the launch ad.
        EventBus.getDefault().postSticky(new InvoiceEvent(payment, getAdModel()));

        scrollToBottom();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Register to eventbus
        EventBus bus = EventBus.getDefault();
        // The sticky FundingSourceEvent subscriber receives any pending selection as soon as
        // registration happens, for example one posted by the chooser screen.
        bus.register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("paymentRequestInProgress", requestInProgress);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FundingOptionsEvent event) {
        hideProgressBar();
        List<P2pFundingOption> fundingOptionsEnabled = event.getFundingOptions();
        // A null or empty list opens the no-funding-source screen and leaves this screen in place
        // beneath it.
        if (fundingOptionsEnabled == null || fundingOptionsEnabled.size() == 0) {
            P2pNoActiveFundingSourceActivity.start(this);
        } else {
            this.fundingOptions.clear();
            this.fundingOptions.addAll(fundingOptionsEnabled);
            // The first option becomes the default choice; posting it sticky sends it to this
            // activity's own subscriber, which enables the send button.
            EventBus.getDefault().postSticky(new FundingSourceEvent(fundingOptions.get(0)));
            scrollToBottom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaymentRequestErrorEvent errorEvent) {
        hideProgressBar();

        P2pError requestError = errorEvent.getError();

        // Finishes in every case, whether the failure is a network error, a reported error, or a
        // null error with no network flag.
        if (errorEvent.isNetworkError()) {
            showNoNetworkSnackBar();
        } else if (requestError != null) {
            P2pErrorActivity.start(this, requestError);
        }
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FundingSourceEvent event) {
        // An event without an option is ignored and keeps any earlier selection.
        if (event.getFundingOption() != null) {
            selectedFundingOption = event.getFundingOption();
            updateSendButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshFundingEvent event) {
        scrollToBottom();
    }

    final String getPaymentRequestId() {
        Intent intent = getIntent();
        // Null when there is no intent or the extra is absent.
        return intent != null ? intent.getStringExtra("payment_request_id") : null;
    }

    private void trackReviewScreen() {
        new AnalyticsTracker().trackScreenView("P2PPaymentSendReview");
    }

    private void scrollToBottom() {
        final ScrollView scrollViewPages = findViewById(R.id.scrollview);
        // Posted to the view's queue so the scroll runs after the pending layout pass and reaches
        // the real bottom of the content.
        scrollViewPages.post(new Runnable() {
            @Override
            public void run() {
                scrollViewPages.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    final boolean isPaymentEnabled() {
        // Reads the P2P enabled flag from the shared app config on each call.
        return AppConfig.getInstance().getP2pPaymentConfig().isP2pEnabled();
    }

    private void updateSendButton() {
        if (selectedFundingOption != null) {
            enableSendButton();
        } else {
            disableSendButton();
        }
    }

    /*
        Analytics
     */
    final void trackSendAttempt(String requestId) {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setScreenName("P2PPaymentSendReview");
        tracker.addLabel("paymentId=" + requestId);
        tracker.trackEvent("P2PPaymentSendAttempt");
    }

    final void trackSendSuccess(String requestId) {
        // Apptentive is engaged only when the config enables it; analytics tracking runs
        // regardless.
        if (AppConfig.getInstance().isApptentiveEnabled()) {
            Apptentive.engage(this, "P2PPaymentSendSuccess");
        }

        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setScreenName("AdConversation");
        tracker.addLabel("paymentId=" + requestId);
        tracker.trackEvent("P2PPaymentSendSuccess");
    }

    final void trackSendFailure(String requestId, String error) {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setScreenName("P2PPaymentSendReview");
        tracker.addLabel("paymentId=" + requestId);
        // Labels carry the request ID and the raw error string passed in.
        tracker.addLabel("err=" + error);
        tracker.trackEvent("P2PPaymentSendFail");
    }

    public static void start(Context context, String requestId, AdSimpleViewModel ad) {
        Intent intent = new Intent(context, P2pPaymentReviewRequestActivity.class);
        intent.putExtra("payment_request_id", requestId);
        intent.putExtra("ad", ad);
        context.startActivity(intent);
    }

    public void disableSendButton() {
        sendButton.setEnabled(false);
        // 0.38 alpha dims the disabled button; enableSendButton restores full opacity.
        sendButton.setAlpha(0.38f);
    }

    public void enableSendButton() {
        sendButton.setEnabled(true);
        sendButton.setAlpha(1.0f);
    }
}
