/*
 * Keeps the signed-in user's own ads in one process-wide instance. forceRefresh loads the first
 * page from the API and mirrors it into MyAdsCache. toggleActivation and deleteAd change the ad
 * locally and tell listeners at once, then send the change to the server through toServer. A
 * failed server change reports the error, marks the data stale and reloads, so listeners end up
 * with the server's state. The ad under edit is held separately, behind synchronized accessors.
 */
package com.ebay.app.myAds.repositories;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.myAds.networking.model.DeleteReason;
import com.ebay.app.userAccount.UserAccountManager;

import java.util.ArrayList;

import retrofit2.Call;

/** The signed-in user's own ads, loaded from the API, and the ad being edited. */
public class MyAdsRepository extends AdRepository {
    private static final MyAdsRepository sInstance = new MyAdsRepository();
    private Ad mEditingAd;
    /**
     * True until the first successful load, and set again by a failed server change.
     */
    private boolean mStale = true;

    public static MyAdsRepository getInstance() {
        return sInstance;
    }

    public void markCacheStale() {
        mStale = true;
    }

    public boolean isStale() {
        return mStale;
    }

    /** Loads the user's ads (first page) again. */
    public void forceRefresh() {
        String userId = UserAccountManager.getInstance().getLoggedInUserId();
        // With nobody signed in there is nothing to load, and listeners get no callback at all.
        if (userId == null) {
            return;
        }
        new ApiProxy().getUserAds2(userId, 0).enqueue(new ApiCallback<AdList>() {
            @Override
            protected void onSuccess(AdList result) {
                mStale = false;
                // A null result or list is delivered as an empty list rather than as an error.
                deliverAds(result != null && result.getAdList() != null ? result.getAdList() : new ArrayList<>(), true);
                // Runs after deliverAds, so the cache copies the list the repository now holds.
                MyAdsCache.getInstance().setAds(getAds());
            }

            @Override
            protected void onFail(ApiError error) {
                deliverError(error);
            }
        });
    }

    /** Pauses an active ad, or activates a paused one, on the server too. */
    public void toggleActivation(Ad ad) {
        // Only an active ad becomes PAUSED; any other status, including deleted, becomes ACTIVE.
        ad.setStatus(ad.isActive() ? Ad.AdStatus.PAUSED.name() : Ad.AdStatus.ACTIVE.name());
        // Listeners see the new status before the server answers. A failure undoes it only through
        // the reload in toServer.
        deliverUpdate(ad);
        toServer(new CapiServiceProvider().getService().updateAdStatus(UserAccountManager.getInstance().getLoggedInUserId(), ad.getId(), ad.getStatus()));
    }

    /** Sends the user's change of an ad to the server, whose answer holds nothing more. */
    private static void toServer(Call<Void> call) {
        // Success needs no work, because the local change was already delivered.
        call.enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
            }

            @Override
            protected void onFail(ApiError error) {
                // The order is report, mark stale, then reload: the reload replaces the optimistic
                // local change with the server's list.
                sInstance.deliverError(error);
                sInstance.markCacheStale();
                sInstance.forceRefresh();
            }
        });
    }

    public void deleteAd(Ad ad) {
        deleteAd(ad, null);
    }

    public void deleteAd(Ad ad, DeleteReason reason) {
        // The ad leaves the listeners' lists at once; the server call follows.
        ad.setStatus(Ad.AdStatus.DELETED.name());
        deliverRemoval(ad);
        CapiService service = new CapiServiceProvider().getService();
        String user = UserAccountManager.getInstance().getLoggedInUserId();
        // With a reason, the reason is sent as the request body; otherwise the plain delete call
        // is used.
        toServer(reason != null ? service.deleteUserAdWithBody(user, ad.getId(), reason) : service.deleteUserAd(user, ad.getId()));
    }

    public synchronized Ad getEditingAd() {
        return mEditingAd;
    }

    public synchronized void setEditingAd(Ad ad) {
        mEditingAd = ad;
    }

    public synchronized void clearEditingAd() {
        mEditingAd = null;
    }
}
