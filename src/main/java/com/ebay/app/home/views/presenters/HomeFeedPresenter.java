package com.ebay.app.home.views.presenters;

import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.homefeed.events.FeedEmptyEvent;

import javax.inject.Inject;

/** Decides what the home screen shows around its feed: the list, or why it is empty. */
public class HomeFeedPresenter {
    public interface HomeFeedListener {
        void showLoadFailedState();

        void showNoInternetState();

        void showNoAdsState();

        void hideNoAdsView();

        void collapseRecyclerHeight();

        void setRecyclerMatchParent();

        void onNetworkError(ApiError error);
    }

    private HomeFeedListener mView;

    @Inject
    public HomeFeedPresenter() {
    }

    public void attachView(HomeFeedListener view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /** The feed reloads: the list takes the screen again until it is known to be empty. */
    public void refreshFeed() {
        if (mView != null) {
            mView.hideNoAdsView();
            mView.setRecyclerMatchParent();
        }
    }

    public void onFeedEmpty(FeedEmptyEvent.Reason reason) {
        if (mView == null) {
            return;
        }
        mView.collapseRecyclerHeight();
        if (reason == FeedEmptyEvent.Reason.NETWORK_ERROR) {
            mView.showNoInternetState();
        } else if (reason == FeedEmptyEvent.Reason.NO_ADS) {
            mView.showNoAdsState();
        } else {
            mView.showLoadFailedState();
        }
    }
}
