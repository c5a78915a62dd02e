package com.ebay.app.shared.network;

import com.ebay.app.postAd.models.raw.PostLimitCheckResponse;

import retrofit2.Call;

/** Asks whether a user may post one more ad in a category. */
public interface PostingLimitService {
    Call<PostLimitCheckResponse> checkPostingLimitForCategory(String userId, String categoryId);
}
