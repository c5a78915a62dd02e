/*
 * Drives a feature order through the API and card payment as a chain of asynchronous callbacks. A
 * review request prices the order, stores its taxes on the order and reports the result by
 * EventBus event. Placing an order submits it, then either applies the features straight away when
 * the API reports it paid, or charges the card through PayFlowService with the order's secure
 * token. An approved transaction is reconciled with the API, and only then are the features
 * applied ad by ad. Each path of placing ends in a call to the caller's OrderCallback, and the
 * singleton itself keeps no order state.
 */
package com.ebay.app.featurePurchase;

import android.net.Uri;

import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.featurePurchase.events.BillingAddressErrorEvent;
import com.ebay.app.featurePurchase.events.OrderReviewEvent;
import com.ebay.app.featurePurchase.models.CreditCard;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.TaxMapper;
import com.ebay.app.featurePurchase.models.raw.RawApplyPurchasedFeaturesRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderResponse;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderReviewResponse;
import com.ebay.app.featurePurchase.models.raw.RawReconcilePaymentRequest;
import com.ebay.app.featurePurchase.networking.apis.PayFlowService;
import com.ebay.app.featurePurchase.repositories.PurchasableRepository;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends feature orders to the API: the review (taxes and total of the billing province), and the
 * order itself, whose card payment goes to PayFlow with the order's secure token; an approved
 * payment is reconciled with the API, which then applies the features to the ads.
 */
public class OrderManager {
    /**
     * Created eagerly; the class has no other fields, so per-order state travels only in the
     * variables the callbacks capture.
     */
    private static final OrderManager sInstance = new OrderManager();

    /** Hears how placing an order ended: placed and paid, or failed with the reason to show. */
    public interface OrderCallback {
        void onOrderPlaced(PurchasableItemOrder order);

        void onOrderFailed(PurchasableItemOrder order, String message);
    }

    public static OrderManager getInstance() {
        return sInstance;
    }

    private CapiService capi() {
        return new CapiServiceProvider().getService();
    }

    /** Asks the API to price the order; the answer goes out as an OrderReviewEvent, a refusal as a BillingAddressErrorEvent. */
    public void requestOrderReview(final PurchasableItemOrder order, CreditCard paymentStrategy) {
        capi().submitFeatureOrderReview(new RawFeatureOrderRequestBody(order)).enqueue(new ApiCallback<RawFeatureOrderReviewResponse>() {
            @Override
            protected void onSuccess(RawFeatureOrderReviewResponse result) {
                // Taxes are set on the order before the event goes out, so subscribers that read
                // the order see them.
                order.setTaxes(new TaxMapper().mapRawTaxesToTaxes(result.taxes));
                EventBus.getDefault().post(new OrderReviewEvent(result));
            }

            @Override
            protected void onFail(ApiError error) {
                // A refused review is reported as a billing address error, whatever the API's
                // reason.
                EventBus.getDefault().post(new BillingAddressErrorEvent(error.getMessage()));
            }
        });
    }

    /** Places the order and, when it costs something, pays it with the card. */
    public void placeOrder(final PurchasableItemOrder order, final CreditCard card, final OrderCallback callback) {
        capi().submitFeatureOrder(new RawFeatureOrderRequestBody(order)).enqueue(new ApiCallback<RawFeatureOrderResponse>() {
            @Override
            protected void onSuccess(RawFeatureOrderResponse placed) {
                // A "PAID" status means nothing is left to charge, so the features are applied
                // without touching the card.
                if ("PAID".equals(placed.status)) {
                    applyFeatures(order, placed.id, callback);
                } else if (card == null) {
                    // A payable order without a card fails with a null message, which leads the
                    // screen to its generic payment error.
                    callback.onOrderFailed(order, null);
                } else {
                    pay(order, placed, card, callback);
                }
            }

            @Override
            protected void onFail(ApiError error) {
                callback.onOrderFailed(order, error.getMessage());
            }
        });
    }

    /** PayFlow answers with a redirect whose query holds RESULT (0 approved), RESPMSG and PNREF, the transaction. */
    private void pay(final PurchasableItemOrder order, final RawFeatureOrderResponse placed, CreditCard card, final OrderCallback callback) {
        new PayFlowService.ServiceFactory().getService()
                .sendCreditCardRequest(card.number, card.expiryMonth, card.expiryYear, card.securityCode, placed.secureTokenId, placed.secureToken)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // The outcome is read from the redirect target, not the body; a missing
                        // header parses as an empty URI whose parameters are all null, so it takes
                        // the failure branch with a null message.
                        String location = response.headers().get("Location");
                        Uri result = Uri.parse(location != null ? location : "");
                        // For example, "...?RESULT=0&PNREF=X1" reconciles transaction X1; any
                        // other RESULT fails with RESPMSG as the reason.
                        if ("0".equals(result.getQueryParameter("RESULT"))) {
                            reconcile(order, placed.id, result.getQueryParameter("PNREF"), callback);
                        } else {
                            callback.onOrderFailed(order, result.getQueryParameter("RESPMSG"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        // The request to the payment service itself failed, so there is no reason
                        // to show.
                        callback.onOrderFailed(order, null);
                    }
                });
    }

    private void reconcile(final PurchasableItemOrder order, final String orderId, String transactionId, final OrderCallback callback) {
        // Pairs the API's order id with the payment transaction; the features are applied only
        // after the API accepts this.
        capi().submitReconcilePayFlowOrder(new RawReconcilePaymentRequest(orderId, transactionId)).enqueue(new ApiCallback<RawFeatureOrderResponse>() {
            @Override
            protected void onSuccess(RawFeatureOrderResponse result) {
                // Uses the id from placing the order, not anything from the reconcile response.
                applyFeatures(order, orderId, callback);
            }

            @Override
            protected void onFail(ApiError error) {
                callback.onOrderFailed(order, error.getMessage());
            }
        });
    }

    /** Applies the paid features to each ad of the order, one ad after the other. */
    private void applyFeatures(final PurchasableItemOrder order, final String orderId, final OrderCallback callback) {
        // Copied because applyNext removes ids as it goes, which leaves the order's own list
        // untouched.
        final List<String> adIds = new ArrayList<>(order.getOrderedAdIds());
        applyNext(order, orderId, adIds, callback);
    }

    private void applyNext(final PurchasableItemOrder order, final String orderId, final List<String> adIds, final OrderCallback callback) {
        // All ads are done, or the order had none, so the order counts as placed.
        if (adIds.isEmpty()) {
            callback.onOrderPlaced(order);
            return;
        }
        // One request at a time, each started from the previous one's success, so ads are applied
        // in list order.
        final String adId = adIds.remove(0);
        capi().applyPurchasedFeatures(adId, new RawApplyPurchasedFeaturesRequestBody(orderId)).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                PurchasableRepository.getInstance().clear(adId);
                applyNext(order, orderId, adIds, callback);
            }

            @Override
            protected void onFail(ApiError error) {
                // The first failure ends the chain: later ads are not tried, and earlier ones stay
                // applied.
                callback.onOrderFailed(order, error.getMessage());
            }
        });
    }
}
