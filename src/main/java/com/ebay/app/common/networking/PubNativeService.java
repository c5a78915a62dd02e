/*
 * Retrofit interface for a native ad endpoint: one call fetches an ad using caller-supplied query
 * parameters, and two calls send GET requests to full URLs to record clicks and impressions.
 */
package com.ebay.app.common.networking;

import com.ebay.app.externalAds.models.pubnative.RawPubNativeResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface PubNativeService {

    @GET("/api/v3/native")
    Call<RawPubNativeResponse> getPubNativeAd(@QueryMap() Map<String, String> parameters);

    @GET
    Call<RawPubNativeResponse> recordAdClick(@Url String url);

    @GET
    Call<RawPubNativeResponse> recordPubNativeImpression(@Url String url);

}
