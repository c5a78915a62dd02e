/*
 * Declares the two Hadoop tracking calls and builds their Retrofit client. A HEAD request fetches
 * a token and a session id from the response headers. Each VIP view is then posted with both
 * values as headers and the event as the body. The host is read from the tracking config once,
 * when the client is built.
 */
package com.ebay.app.common.analytics.ebayTracking;

import com.ebay.app.common.networking.api.ClassifiedsApiConstants;
import com.ebay.app.common.utils.AppSettings;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit interface for sending tracking events to Hadoop.
 */
interface HadoopApi {

    String TOKEN_HEADER = "X-Ebay-Box-Token";
    String SESSION_HEADER = "X-Ebay-Box-SessionId";

    /**
     * The response has no body; the token and session id arrive only as headers named by the
     * constants above.
     */
    @HEAD("j-token-gen.json")
    Call<Void> getToken();

    @POST("j-native-page-view.json")
    Call<Void> sendVipView(@Header(TOKEN_HEADER) String token,
                           @Header(SESSION_HEADER) String sessionId,
                           @Body HadoopAnalyticsEvent body);

    class creator {

        static HadoopApi create() {
            return createApi();
        }

        private static HadoopApi createApi() {
            TrackingConfig trackingConfig = ClassifiedsApiConstants.getInstance().getTrackingConfig();
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
            // Debug builds log full request and response bodies.
            if (AppSettings.getInstance().isDebug()) {
                HttpLoggingInterceptor logging  = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                httpClientBuilder.interceptors().add(logging);
            }
            // Only the scheme and host are set, so the endpoint paths resolve from the host root.
            HttpUrl baseUrl = new HttpUrl.Builder()
                    .scheme("https")
                    .host(trackingConfig.getHost())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClientBuilder.build())
                    .build();
            return retrofit.create(HadoopApi.class);
        }
    }

}
