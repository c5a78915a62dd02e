package com.ebay.app.postAd.repositories;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.postAd.models.PostAdModel;

/** Sends the ad being posted to the API. */
public class PostAdRepository {
    private static final PostAdRepository sInstance = new PostAdRepository();

    public interface SubmitCallback {
        void onPosted(Ad ad);

        void onError(ApiError error);
    }

    public static PostAdRepository getInstance() {
        return sInstance;
    }

    public void submit(final SubmitCallback callback) {
        new ApiProxy().postAd(PostAdModel.getInstance().getAd()).enqueue(new ApiCallback<Ad>() {
            @Override
            protected void onSuccess(Ad result) {
                callback.onPosted(result);
            }

            @Override
            protected void onFail(ApiError error) {
                callback.onError(error);
            }
        });
    }
}
