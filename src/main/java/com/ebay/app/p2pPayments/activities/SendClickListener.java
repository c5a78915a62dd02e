/*
 * Ignores a second tap or a tap with no funding option chosen. Otherwise it marks the activity
 * busy, tracks the attempt and executes the payment through PaymentRequestRepository, handling the
 * result on the main thread. Success tracks, opens the confirmation and finishes the review.
 * Failure turns the error into the presenter's event, tracks its type and posts it on EventBus.
 * The subscription joins the activity's disposables.
 */
package com.ebay.app.p2pPayments.activities;

import android.view.View;

import com.ebay.app.p2p.PaymentRequestPresenter;
import com.ebay.app.p2p.events.PaymentRequestErrorEvent;
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The review's Send: pays the request from the chosen funding option, once; the confirmation
 * follows, or the error.
 */
class SendClickListener implements View.OnClickListener {
    private final P2pPaymentReviewRequestActivity activity;

    SendClickListener(P2pPaymentReviewRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.requestInProgress || activity.selectedFundingOption == null) {
            return;
        }
        // The id is read once, so the tracking calls and the request use the same value.
        String requestId = activity.getPaymentRequestId();
        activity.requestInProgress = true;
        activity.disableSendButton();
        activity.showProgressBar();
        activity.trackSendAttempt(requestId);
        activity.disposables.add(PaymentRequestRepository.getInstance()
                .executePaymentRequest(requestId, activity.selectedFundingOption)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payment -> {
                    activity.requestInProgress = false;
                    activity.trackSendSuccess(requestId);
                    P2pPaymentConfirmationActivity.start(activity, payment);
                    activity.finish();
                }, error -> {
                    activity.requestInProgress = false;
                    PaymentRequestErrorEvent event = PaymentRequestPresenter.toErrorEvent(error);
                    // When there is no server error, as for an IOException or an HTTP failure with
                    // no body, the failure is tracked as "network".
                    activity.trackSendFailure(requestId, event.getError() != null ? event.getError().getErrorType() : "network");
                    EventBus.getDefault().post(event);
                }));
    }
}
