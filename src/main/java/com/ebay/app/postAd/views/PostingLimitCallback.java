package com.ebay.app.postAd.views;

import com.ebay.app.postAd.models.raw.PostLimitCheckResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Hands the server's posting limit answer for a chosen category to the category view. */
class PostingLimitCallback implements Callback<PostLimitCheckResponse> {
    private final PostAdCategoryView mView;
    private final String mCategoryId;

    PostingLimitCallback(PostAdCategoryView view, String categoryId) {
        mView = view;
        mCategoryId = categoryId;
    }

    @Override
    public void onResponse(Call<PostLimitCheckResponse> call, Response<PostLimitCheckResponse> response) {
        if (response.isSuccessful() && response.body() != null && response.body().getCanPost() != null) {
            mView.handlePostingLimitResponse(mCategoryId, response.body());
        }
    }

    /** Without an answer the category stays; the server checks the limit again when the ad is posted. */
    @Override
    public void onFailure(Call<PostLimitCheckResponse> call, Throwable t) {
    }
}
