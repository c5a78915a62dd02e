package com.ebay.app.postAd.activities;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.postAd.repositories.PostAdRepository;

/**
 * Ends the post flow once the ad is posted (a payable one, with the flow's feature step on, first goes to the
 * payment of its listing fee); a failure leaves the screen to try again.
 */
class PostAdSubmitCallback implements PostAdRepository.SubmitCallback {
    private final PostActivity mActivity;

    PostAdSubmitCallback(PostActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onPosted(Ad ad) {
        mActivity.isSubmitting = false;
        mActivity.setPosted();
        PostAdModel.getInstance().clear();
        mActivity.hideProgressBar();
        if (mActivity.isPostFlowFeatureEnabled() && ad != null && ad.isPayable()) {
            AppConfig.getInstance().purchaseFrom(mActivity).payListingFee(ad, mActivity::finishPosting);
        } else {
            mActivity.finishPosting();
        }
    }

    @Override
    public void onError(ApiError error) {
        mActivity.isSubmitting = false;
        mActivity.hideProgressBar();
        mActivity.showNoNetworkSnackBar();
    }
}
