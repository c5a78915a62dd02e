package com.ebay.app.postAd.transmission;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.utils.PictureUploader;
import com.ebay.app.postAd.events.PostAdResultEvent;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

import retrofit2.Response;

/** Sends posts; a retried failure is taken off the failed list. */
public class PostAdTransmitter {
    /**
     * Sends one post, waiting for the server: first the ad's pictures not uploaded yet, then the ad
     * as the signed-in user's (an ad with an id is an edit of it). The end goes out as a
     * PostAdResultEvent; a failed post is kept to be retried.
     */
    public void transmit(PostAdEvent event) {
        Ad ad = event.getAd();
        String user = UserAccountManager.getInstance().getUserId();
        try {
            for (AdPicture picture : ad.getPictures()) {
                if (picture.getImageUrls().isEmpty() && picture.getLocalPath() != null) {
                    picture.getImageUrls().putAll(new PictureUploader().upload(new File(picture.getLocalPath())));
                }
            }
            boolean editing = ad.getId() != null && !ad.getId().isEmpty();
            Response<Ad> response = editing
                    ? new ApiProxy().updateUserAd2(user, ad.getUserEmail(), ad.getId(), ad).execute()
                    : new ApiProxy().postUserAd2(user, ad.getUserEmail(), ad).execute();
            if (response.isSuccessful()) {
                EventBus.getDefault().post(new PostAdResultEvent(response.body(), null));
                return;
            }
            fail(event, ApiError.fromResponse(response));
        } catch (IOException | RuntimeException e) {
            fail(event, new ApiError(ApiErrorCode.NETWORK_FAILURE_ERROR, e.getMessage()));
        }
    }

    private void fail(PostAdEvent event, ApiError error) {
        PostAdTransmissionManager.getInstance().addFailedPost(event);
        EventBus.getDefault().post(new PostAdResultEvent(null, error));
    }

    public void clearFailure(PostAdEvent event) {
        PostAdTransmissionManager.getInstance().removeFailedPost(event.getKey());
    }

    public void trackEvent(Ad ad, String event) {
        new PostAdTracker().trackEvent(ad, event, null);
    }

    public void trackEventWithParams(Ad ad, String event, String params) {
        new PostAdTracker().trackEvent(ad, event, params);
    }
}
