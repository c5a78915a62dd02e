package com.ebay.app.events.api;

import com.ebay.app.common.models.AdList;

import retrofit2.Call;

/** The API calls the recommendation repositories make (ApiProxy answers them). */
public interface ApiProxyInterface {
    Call<AdList> getSimilarAds(String adId);
}
