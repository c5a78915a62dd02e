/*
 * Declares Retrofit form POST calls that send card fields and secure token values to the root path
 * of the PayFlow host, plus a factory that builds the service. Both calls expect no response body,
 * and the saving variant also carries a token in the USER2 field. The factory reads the host from
 * AppConfig on each call, so that value must be set before create2 is used.
 */
package com.ebay.app.featurePurchase.networking.apis;

import java.util.concurrent.TimeUnit;

import com.ebay.app.common.config.AppConfig;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayFlowApi {

    @FormUrlEncoded
    @POST("/")
    Call<Void> sendCreditCardRequest(@Field("CARDNUM") String cardNumber, @Field("EXPMONTH") String monthExp, @Field("EXPYEAR") String yearExp, @Field("CVV2") String cvv2, @Field("SECURETOKENID") String secTokenId, @Field("SECURETOKEN") String secTokenSessionId);

    @FormUrlEncoded
    @POST("/")
    Call<Void> sendSaveCreditCardRequest(@Field("CARDNUM") String cardNumber, @Field("EXPMONTH") String monthExp, @Field("EXPYEAR") String yearExp, @Field("CVV2") String cvv2, @Field("USER2") String token, @Field("SECURETOKENID") String secTokenId, @Field("SECURETOKEN") String secTokenSessionId);

    /**
     * Factory for creating PayFlow API services
     */
    class PayFlowApiFactory {

        /**
         * Create Retrofit2 API client for the configured PayFlow host
         *
         * @return Retrofit2 client for API calls
         */
        public static PayFlowApi create2() {
            return createRetrofitService();
        }

        /**
         * Constructor of Retrofit2 based service
         *
         * @return Retrofit2 service to make REST calls
         */
        private static PayFlowApi createRetrofitService() {
            OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
            // A 3xx response is returned to the caller instead of being followed, so the form data
            // is not resent to another location.
            okHttpClient.followRedirects(false);
            okHttpClient.followSslRedirects(false);
            // Sets one-minute write and read timeouts, while the connect timeout keeps the OkHttp
            // default.
            okHttpClient.writeTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES);
            // Only scheme and host are set, giving a root base URL that the "/" endpoints resolve
            // against.
            HttpUrl url = new HttpUrl.Builder().scheme("https").host(AppConfig.getInstance().getPayFlowHost()).build();
            PayFlowApi service = new Retrofit.Builder().baseUrl(url).client(okHttpClient.build()).build().create(PayFlowApi.class);
            return service;
        }

    }

}
