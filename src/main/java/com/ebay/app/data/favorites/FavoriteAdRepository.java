/*
 * Fills AdRepository's task hooks with the service's favourites calls for the signed-in user,
 * through one shared instance that uses its own task queue. A load replaces the kept list through
 * cacheAndNotifyListeners. An add or delete changes the kept list and tells listeners before the
 * request is sent. A Revert callback undoes that local change when the request fails or the server
 * answers with a non-success status.
 */
package com.ebay.app.data.favorites;

import com.ebay.app.common.data.CapiCall;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.mapping.CapiAdListMapper;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.events.repositories.RepositoryTask;
import com.ebay.app.events.repositories.RepositoryTaskQueue;
import com.ebay.app.myAds.networking.model.DeleteReason;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The signed-in user's favourite ads: the server's watchlist, loaded, added to and removed from there. */
public class FavoriteAdRepository extends AdRepository {
    private static final FavoriteAdRepository sInstance = new FavoriteAdRepository();

    public static FavoriteAdRepository getInstance() {
        return sInstance;
    }

    private FavoriteAdRepository() {
        super(new RepositoryTaskQueue());
        // Replaces the default page size of 20, so each getAds load asks for up to 100 favourites.
        mPageSize = 100;
    }

    /**
     * Read again on each call, so every task uses whoever is signed in when it runs.
     */
    private static String user() {
        return UserAccountManager.getInstance().getLoggedInUserId();
    }

    @Override
    protected RepositoryTask createGetAdsTask(final int startIndex, final int pageSize) {
        return new RepositoryTask(new Runnable() {
            @Override
            public void run() {
                // With no one signed in, an empty list is delivered as a full sync, which clears
                // any favourites kept from before.
                if (user() == null) {
                    cacheAndNotifyListeners(new AdList());
                    return;
                }
                // The server takes a page number, not an index. Paging with 100 ads kept gives a
                // start of 100, and 100 / 100 is page 1. A non-paging load starts at 0, which is
                // page 0.
                new CapiCall<>(new CapiServiceProvider().getService().getUsersFavoritesWithAttributes(user(), startIndex / pageSize, pageSize),
                        new CapiAdListMapper()).enqueue(new ApiCallback<AdList>() {
                    @Override
                    protected void onSuccess(AdList adList) {
                        cacheAndNotifyListeners(adList);
                    }

                    @Override
                    protected void onFail(ApiError error) {
                        // The kept list is left as it was; progress and the forcing flag are
                        // cleared, and listeners hear the error.
                        onNetworkErrorWhileRetrievingAds(error);
                    }
                });
            }
        });
    }

    @Override
    protected RepositoryTask createAddTask(final Ad ad) {
        return new RepositoryTask(new Runnable() {
            @Override
            public void run() {
                // The ad is appended (not a full sync) and listeners hear of it before the server
                // answers.
                deliverAds(Collections.singletonList(ad), false);
                new CapiServiceProvider().getService().addAdToUsersFavorites(user(), ad.getId()).enqueue(new Revert(ad, true));
            }
        });
    }

    @Override
    protected RepositoryTask createDeleteTask(final Ad ad, int index, DeleteReason reason) {
        return new RepositoryTask(new Runnable() {
            @Override
            public void run() {
                // The ad leaves the kept list and listeners hear of the removal before the request
                // is sent.
                deliverRemoval(ad);
                new CapiServiceProvider().getService().deleteAdFromUsersFavorites(user(), ad.getId()).enqueue(new Revert(ad, false));
            }
        });
    }

    /** A change the server refused is taken back, so the list keeps showing what the server keeps. */
    private class Revert implements Callback<Void> {
        private final Ad mAd;
        private final boolean mAdded;

        Revert(Ad ad, boolean added) {
            mAd = ad;
            mAdded = added;
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // onResponse runs for any HTTP answer, so a non-success status is routed to the same
            // undo as a network failure. The throwable is not used there, so passing null is fine.
            if (!response.isSuccessful()) {
                onFailure(call, null);
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            // Undoes the optimistic change: a refused add is removed again. A refused delete puts
            // the ad back at the end of the list, not at its former place.
            if (mAdded) {
                deliverRemoval(mAd);
            } else {
                deliverAds(new ArrayList<>(Collections.singletonList(mAd)), false);
            }
        }
    }
}
