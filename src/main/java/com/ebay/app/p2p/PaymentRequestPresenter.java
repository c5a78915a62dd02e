/*
 * Runs the load behind a payment review. attach chains the request load into the funding-options
 * fetch for the same id and handles the result on the main thread. It either opens the step-up web
 * page or posts the options on EventBus. Failures go through toErrorEvent, which SendClickListener
 * also uses for payment failures. The subscription is kept in loading so destroy can end it, and
 * attach also returns it to the caller.
 */
package com.ebay.app.p2p;

import android.content.Context;
import android.content.Intent;

import com.ebay.app.common.utils.AdItem;
import com.ebay.app.p2p.events.FundingOptionsEvent;
import com.ebay.app.p2p.events.PaymentRequestErrorEvent;
import com.ebay.app.p2pPayments.activities.P2pPaymentReviewRequestActivity;
import com.ebay.app.p2pPayments.activities.P2pStepUpAuthWebViewActivity;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.app.p2pPayments.models.raw.RawP2pError;
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import retrofit2.HttpException;

/**
 * Loads what the review of a payment request shows: the request, then the funding options PayPal
 * offers (FundingOptionsEvent), or the error (PaymentRequestErrorEvent). Where PayPal first asks
 * the payer to confirm (step-up), its page opens instead; the review loads again on the return.
 */
public class PaymentRequestPresenter {
    private final String paymentRequestId;
    private final PaymentRequestRepository repository;
    /**
     * Starts as an already disposed Disposable, so calling destroy before attach disposes nothing
     * instead of hitting null.
     */
    private Disposable loading = Disposables.disposed();

    private PaymentRequestPresenter(String paymentRequestId, PaymentRequestRepository repository) {
        this.paymentRequestId = paymentRequestId;
        this.repository = repository;
    }

    public static PaymentRequestPresenter create(String paymentRequestId, Context context, AdItem adItem) {
        return new PaymentRequestPresenter(paymentRequestId, PaymentRequestRepository.getInstance());
    }

    public Disposable attach(P2pPaymentReviewRequestActivity activity) {
        // The loaded request itself is dropped and only gates the funding fetch: if the load
        // fails, the fetch never runs and the error handler gets the failure.
        loading = repository.loadPaymentRequest(paymentRequestId)
                .flatMap(payment -> repository.getFundingOptions(paymentRequestId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(options -> {
                    // Step-up opens only when it is flagged and a URI is present; a flagged
                    // response without a URI falls through and posts its options.
                    if (options.isStepUpRequired() && options.getStepUpUri() != null) {
                        activity.hideProgressBar();
                        activity.startActivity(new Intent(activity, P2pStepUpAuthWebViewActivity.class)
                                .putExtra("step_up_url", options.getStepUpUri().toString()));
                    } else {
                        EventBus.getDefault().post(new FundingOptionsEvent(options.getFundingOptions()));
                    }
                }, error -> EventBus.getDefault().post(toErrorEvent(error)));
        return loading;
    }

    public void destroy() {
        loading.dispose();
    }

    /** The error a P2P call failed with, as the review screens show it. */
    public static PaymentRequestErrorEvent toErrorEvent(Throwable error) {
        // An HTTP failure with a body becomes a server error: the parsed body's message serves as
        // both the message and the error type, its source becomes the provider, and the network
        // flag stays false.
        if (error instanceof HttpException && ((HttpException) error).response().errorBody() != null) {
            RawP2pError raw = RawP2pError.parse(((HttpException) error).response().errorBody().byteStream());
            return new PaymentRequestErrorEvent(P2pError.builder().withMessage(raw.getMessage())
                    .withErrorType(raw.getMessage()).withProvider(raw.getSource()).build(), false);
        }
        // Anything else carries no server error, and the network flag is set only for an
        // IOException, so an HTTP failure without a body yields a null error and false.
        return new PaymentRequestErrorEvent(null, error instanceof IOException);
    }
}
