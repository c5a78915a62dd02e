package com.ebay.app.postAd.repositories;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.postAd.events.PostAdResultEvent;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.postAd.transmission.PostAdService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Sends the ad being posted or edited: PostAdService uploads its pictures and sends it; the end
 * comes back to the caller's callback on the main thread.
 */
public class PostAdRepository {
    private static final PostAdRepository sInstance = new PostAdRepository();
    private SubmitCallback mCallback;

    public interface SubmitCallback {
        void onPosted(Ad ad);

        void onError(ApiError error);
    }

    public static PostAdRepository getInstance() {
        return sInstance;
    }

    /** Posts the post flow's ad. */
    public void submit(SubmitCallback callback) {
        submit(PostAdModel.getInstance().getAd(), callback);
    }

    /** Sends the ad: a new one is posted, one with an id saved as the edit of that ad. */
    public void submit(Ad ad, SubmitCallback callback) {
        mCallback = callback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        new PostAdService.PostStarter().startPost(ad);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PostAdResultEvent event) {
        SubmitCallback callback = mCallback;
        mCallback = null;
        if (callback == null) {
            return;
        }
        if (event.getError() == null) {
            callback.onPosted(event.getAd());
        } else {
            callback.onError(event.getError());
        }
    }
}
