package com.ebay.app.postAd.activities;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.postAd.repositories.PostAdRepository;

/** Ends the post flow once the ad is posted; a failure leaves the screen to try again. */
class PostAdSubmitCallback implements PostAdRepository.SubmitCallback {
    private final PostActivity mActivity;

    PostAdSubmitCallback(PostActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onPosted(Ad ad) {
        mActivity.isSubmitting = false;
        PostAdModel.getInstance().clear();
        mActivity.hideProgressBar();
        mActivity.finishPosting();
    }

    @Override
    public void onError(ApiError error) {
        mActivity.isSubmitting = false;
        mActivity.hideProgressBar();
        mActivity.showNoNetworkSnackBar();
    }
}
