package com.ebay.app.common.networking;

import com.ebay.app.p2pPayments.models.raw.CancelInviteBody;
import com.ebay.app.p2pPayments.models.raw.CreatePaymentRequestBody;
import com.ebay.app.p2pPayments.models.raw.ExecutePaymentRequestBody;
import com.ebay.app.p2pPayments.models.raw.InviteResponse;
import com.ebay.app.p2pPayments.models.raw.P2pFundingOptionsResponse;
import com.ebay.app.p2pPayments.models.raw.P2pPayPalLinkResponse;
import com.ebay.app.p2pPayments.models.raw.PaymentRequestResponse;
import com.ebay.app.p2pPayments.models.raw.PaymentRequestsResponse;
import com.ebay.app.p2pPayments.models.raw.SendInviteBody;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The Retrofit service for all P2P payment calls
 */
public interface P2pPaymentsService {

    /**
     * GET request to fetch the payment requests for the current user.
     *
     * @param options the options to be passed as query parameters. Can be an empty map.
     * @return rx callable representing the results from the above {@code getPaymentRequests} call
     */
    @GET("p2pPay/paypal/paymentRequests")
    Single<PaymentRequestsResponse> getPaymentRequests(@QueryMap Map<String, String> options);

    /**
     * GET request to fetch the metadata about a specific payment request
     *
     * @param requestId the request Id to query
     * @return rx callable representing the results from the above {@code getPaymentRequest} call
     */
    @GET("p2pPay/paypal/paymentRequest/{requestId}")
    Single<PaymentRequestResponse> getPaymentRequest(@Path("requestId") String requestId);

    /**
     * POST request to create a new paypal payment request.
     *
     * @param body the createPaymentRequest body metadata
     * @return rx callable representing the results from the above {@code createPaymentRequest} call
     */
    @POST("p2pPay/paypal/paymentRequest")
    Single<PaymentRequestResponse> createPaymentRequest(@Body CreatePaymentRequestBody body);

    /**
     * POST request to cancel an existing paypal payment request
     *
     * @param id the (payment) request id to cancel
     * @return rx callable representing the results from the above {@code cancelPaymentRequest} call
     */
    @POST("p2pPay/paypal/paymentRequest/{requestId}/actions/cancel")
    Single<PaymentRequestResponse> cancelPaymentRequest(@Path("requestId") String id);

    /**
     * POST request to execute an existing paypal payment request
     *
     * @param requestId         the (payment) request id to execute.
     * @param executePaymentReq the execute payment request body
     * @return rx callable representing the results from the above {@code executePaymentRequest} call
     */
    @POST("p2pPay/paypal/paymentRequest/{requestId}/actions/execute")
    Single<PaymentRequestResponse> executePaymentRequest(@Path("requestId") String requestId,
                                                    @Body ExecutePaymentRequestBody executePaymentReq);

    /**
     * POST request to send an invite request.
     */
    @POST("p2pPay/paypal/invite")
    Single<InviteResponse> sendInviteRequest(@Body SendInviteBody postBody);

    /**
     * GET request to fetch an invite request for a replier and an ad.
     */
    @GET("p2pPay/paypal/invite")
    Single<InviteResponse> getInviteRequest(@Query("replierId") String replierId, @Query("adId") String adId);

    /**
     * POST request to cancel an existing paypal invite request.
     */
    @POST("p2pPay/paypal/invite/actions/cancel")
    Completable cancelInviteRequest(@Body CancelInviteBody cancelInviteBody);

    /**
     * Gets the P2pFundingOptions for a request
     *
     * @param replierId the id used in the request path
     * @param magnesToken the magnes token
     * @return the P2pFundingOptionsResponse of fundingOptions
     */
    @GET("p2pPay/paypal/fundingOptions/{requestId}")
    Single<P2pFundingOptionsResponse> getP2pFundingOptions(@Path(value = "requestId") String replierId,
                                                      @Query("magnesToken") String magnesToken);

    /**
     * Gets the P2pPayPalLinkResponse from a Magnes token
     *
     * @param magnesToken The magnesToken
     * @return The P2pPayPalLinkResponse response
     */
    @GET("p2pPay/paypal/linkUrl")
    Single<P2pPayPalLinkResponse> getP2pPayPalLinkingUrl(@Query("magnesToken") String magnesToken);
}
