package com.belrevex.commercialsdk.network.core;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APICommands {

    /**
     * Get the content a url points to with protocol and encoded params
     */
    @GET
    Observable<JsonObject> getEcnAds(@Url String urlWithParams);

	/**
	 * Get the content a url points to with protocol and encoded params
	 */
	@GET
	Observable<JsonObject> getEcgNativeAds(@Url String urlWithParams, @HeaderMap Map<String, String> headers);

    /**
     * Get the content a url points to with protocol and encoded params
     */
    @GET
    Observable<JsonObject> getTreebayAds(@Url String urlWithParams);

	/**
	 * These three calls hit the same relative path on the base URL. They differ only in which
	 * query parameter is sent.
	 */
	@GET("v1/settings")
	Observable<JsonObject> getAdConfigurationForUUID(@Query("uuid") String uuid);

	@GET("v1/settings")
	Observable<JsonObject> getAdConfigurationForVersionId(@Query("versionId") String versionId);

	@GET("v1/settings")
	Observable<JsonObject> getAdConfigurationForSpecificGroup(@Query("groupname") String groupname);

}
