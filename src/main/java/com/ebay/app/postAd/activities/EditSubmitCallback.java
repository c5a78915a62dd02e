/*
 * Reacts to the server's answer to an edited ad. On success it clears the ad My Ads holds as being
 * edited and opens EditCompleteActivity with the ad; on failure it only hides the progress and
 * shows the no-network message.
 */
package com.ebay.app.postAd.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.postAd.repositories.PostAdRepository;

/** Ends the edit flow once the server has the change: the edit's confirmation follows. */
class EditSubmitCallback implements PostAdRepository.SubmitCallback {
    private final PostAdBaseActivity mActivity;

    EditSubmitCallback(PostAdBaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onPosted(Ad ad) {
        mActivity.hideProgressBar();
        mActivity.clearEditingAd();
        Bundle args = new Bundle();
        args.putString("adId", ad.getId());
        args.putString("title", ad.getTitle());
        args.putParcelable("ad", ad);
        // The ad's id, title and the ad itself travel in one bundle under the "args" extra.
        mActivity.startActivity(new Intent(mActivity, EditCompleteActivity.class).putExtra("args", args));
        mActivity.finishPosting();
    }

    @Override
    public void onError(ApiError error) {
        // Any error is reported as a network problem; the editing ad is kept, so the user can
        // submit again.
        mActivity.hideProgressBar();
        mActivity.showNoNetworkSnackBar();
    }
}
