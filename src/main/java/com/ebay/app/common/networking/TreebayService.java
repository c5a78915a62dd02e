package com.ebay.app.common.networking;

import com.ebay.app.externalPartner.models.treebay.RawTreebayAd;
import com.ebay.app.externalPartner.models.treebay.RawTreebaySearchResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** The partner (Treebay) feed: items matching a search, and an item's details. */
public interface TreebayService {
    @GET("search")
    Call<RawTreebaySearchResult> getTreebaySearch(@Query("q") String query);

    @GET
    Call<RawTreebayAd> getTreebayItem(@Url String itemUrl);
}
