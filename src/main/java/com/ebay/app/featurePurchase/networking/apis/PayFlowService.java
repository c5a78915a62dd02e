/*
 * Sends payment card fields as a URL-encoded form POST to the root path of an HTTPS host read from
 * app config. Both calls return Call<Void>, so no response body is ever converted, and callers see
 * only the HTTP status and headers. ServiceFactory builds a new OkHttp client and Retrofit
 * instance each time it is asked for a service, with redirects turned off and one-minute read and
 * write timeouts.
 */
package com.ebay.app.featurePurchase.networking.apis;

import com.ebay.app.common.config.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayFlowService {

    @FormUrlEncoded
    @POST("/")
    Call<Void> sendCreditCardRequest(@Field("CARDNUM") final String cardNumber,
                                     @Field("EXPMONTH") final String expMonth,
                                     @Field("EXPYEAR") final String expYear,
                                     @Field("CVV2") final String cvv,
                                     @Field("SECURETOKENID") final String secureTokenId,
                                     @Field("SECURETOKEN") final String secureToken);

    /**
     * Same form as sendCreditCardRequest plus a USER2 field carrying the given user value.
     */
    @FormUrlEncoded
    @POST("/")
    Call<Void> sendSaveCreditCardRequest(@Field("CARDNUM") final String cardNumber,
                                         @Field("EXPMONTH") final String expMonth,
                                         @Field("EXPYEAR") final String expYear,
                                         @Field("CVV2") final String cvv,
                                         @Field("USER2") final String user,
                                         @Field("SECURETOKENID") final String secureTokenId,
                                         @Field("SECURETOKEN") final String secureToken);

    public class ServiceFactory {
        private static PayFlowService createService() {
            final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

            // Do not follow 302 HTTP Code redirect
            httpClientBuilder.followRedirects(false);

            // Do not follow https 302 HTTP Code redirect
            httpClientBuilder.followSslRedirects(false);

            // Only write and read timeouts are raised; the connect timeout keeps OkHttp's default.
            httpClientBuilder
                    .writeTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES);

            // The host is read from AppConfig on every call, so a changed host takes effect on the
            // next getService. The URL has no path, which matches the "/" in both @POST
            // annotations.
            HttpUrl httpUrl = new HttpUrl.Builder()
                    .scheme("https")
                    .host(AppConfig.getInstance().getPayFlowHost())
                    .build();

            return new Retrofit.Builder()
                    .baseUrl(httpUrl)
                    .client(httpClientBuilder.build())
                    .build()
                    .create(PayFlowService.class);
        }

        /**
         * Nothing is cached, so each call builds a new client and Retrofit instance; reuse the
         * returned service to avoid rebuilding.
         */
        public PayFlowService getService() {
            return createService();
        }
    }

}
