package com.ebay.app.p2pPayments.repositories;

import com.ebay.app.common.networking.P2pPaymentsService;
import com.ebay.app.common.networking.P2pPaymentsServiceProvider;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pFundingOptionsList;
import com.ebay.app.p2pPayments.models.P2pFundingSource;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2pPayments.models.P2pPayment;
import com.ebay.app.p2pPayments.models.raw.CreatePaymentRequestBody;
import com.ebay.app.p2pPayments.models.raw.ExecutePaymentRequestBody;
import com.ebay.app.p2pPayments.models.raw.P2pFundingOptionsResponse;
import com.ebay.app.p2pPayments.models.raw.PaymentRequestResponse;
import com.ebay.app.p2pPayments.models.raw.RawFundingSource;
import com.belrevex.messageBox.MessageBoxProviderRegistry;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The P2P payment requests of the signed-in user's conversations, from the P2P payments API; each
 * request loaded is kept by its id.
 */
public class PaymentRequestRepository {
    private static final PaymentRequestRepository sInstance = new PaymentRequestRepository();
    private final Map<String, P2pPayment> mPayments = new ConcurrentHashMap<>();

    public static PaymentRequestRepository getInstance() {
        return sInstance;
    }

    private P2pPaymentsService service() {
        return new P2pPaymentsServiceProvider().getService();
    }

    /** The payment requests made in the conversation, oldest first. */
    public Single<List<P2pPayment>> getPaymentRequests(String conversationId) {
        return service().getPaymentRequests(Collections.singletonMap("conversationId", conversationId))
                .subscribeOn(Schedulers.io())
                .map(response -> {
                    List<P2pPayment> payments = new ArrayList<>();
                    if (response.paymentRequests != null) {
                        for (PaymentRequestResponse raw : response.paymentRequests) {
                            payments.add(keep(raw));
                        }
                    }
                    return payments;
                });
    }

    /** Sends the invoice as a payment request in the conversation. */
    public Single<P2pPayment> createPaymentRequest(P2pInvoice invoice, String conversationId) {
        return service().createPaymentRequest(new CreatePaymentRequestBody(invoice, conversationId))
                .subscribeOn(Schedulers.io())
                .map(this::keepAndRefresh);
    }

    /** Loads the payment request of that id (and keeps it). */
    public Single<P2pPayment> loadPaymentRequest(String id) {
        return service().getPaymentRequest(id).subscribeOn(Schedulers.io()).map(this::keep);
    }

    /** The ways PayPal offers the signed-in user to pay the request. */
    public Single<P2pFundingOptionsList> getFundingOptions(String id) {
        return service().getP2pFundingOptions(id, null).subscribeOn(Schedulers.io()).map(response -> {
            List<P2pFundingOption> options = new ArrayList<>();
            for (P2pFundingOptionsResponse.Option option : response.fundingOptions == null
                    ? Collections.<P2pFundingOptionsResponse.Option>emptyList() : response.fundingOptions) {
                List<P2pFundingSource> sources = new ArrayList<>();
                for (RawFundingSource raw : option.fundingSources) {
                    sources.add(new P2pFundingSource(raw.getLabel(), raw.getPaymentType().toString(), raw.getLabel(),
                            raw.getAmount() == null ? 0 : raw.getAmount()));
                }
                options.add(new P2pFundingOption(sources));
            }
            return P2pFundingOptionsList.builder(response.stepUpRequired).withFundingOptions(options)
                    .withStepUpRedirect(response.stepUpUrl == null ? null : URI.create(response.stepUpUrl)).build();
        });
    }

    /** Pays the request from the funding option; the message box shows it paid once PayPal has moved the money. */
    public Single<P2pPayment> executePaymentRequest(String id, P2pFundingOption option) {
        List<String> sources = new ArrayList<>();
        for (P2pFundingSource source : option.getFundingSources()) {
            sources.add(source.getId());
        }
        return service().executePaymentRequest(id, new ExecutePaymentRequestBody(sources))
                .subscribeOn(Schedulers.io())
                .map(this::keepAndRefresh);
    }

    /** The payment request of that id as last loaded, or null. */
    public P2pPayment getPaymentRequest(String id) {
        return id == null ? null : mPayments.get(id);
    }

    public P2pPayment getPayment(String id) {
        return getPaymentRequest(id);
    }

    /** Withdraws the request; the message box shows it cancelled once the server has. */
    public void cancelRequest(String id) {
        service().cancelPaymentRequest(id)
                .subscribeOn(Schedulers.io())
                .subscribe(this::keepAndRefresh, error -> MessageBoxProviderRegistry.getInstance().refresh());
    }

    private P2pPayment keepAndRefresh(PaymentRequestResponse raw) {
        P2pPayment payment = keep(raw);
        MessageBoxProviderRegistry.getInstance().refresh();
        return payment;
    }

    private P2pPayment keep(PaymentRequestResponse raw) {
        P2pPayment payment = new P2pPayment(raw);
        mPayments.put(payment.getId(), payment);
        return payment;
    }
}
