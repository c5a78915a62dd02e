package com.ebay.app.browse.repositories;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.search.models.SearchParameters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The ads of one search, a page at a time from the API; the results list and the ad details
 * screens opened from it share it, so swiping goes through the same ads and loads the next page.
 */
public class SearchRepository extends AdRepository {
    public static final int PAGE_SIZE = 20;
    private final SearchParameters mSearchParameters;
    private int mNextPage;
    private int mTotalAds = -1;
    private boolean mLoading;
    private int mGeneration;

    public SearchRepository(SearchParameters searchParameters) {
        mSearchParameters = searchParameters;
    }

    public SearchParameters getSearchParameters() {
        return mSearchParameters;
    }

    protected Map<String, String> getSearchRequest() {
        return mSearchParameters != null ? mSearchParameters.getMapForRequest(LocationManager.getInstance()) : new HashMap<>();
    }

    /** More ads wait on the server: none loaded yet, or fewer than the total the server counts. */
    public boolean hasMoreAds() {
        return mTotalAds < 0 || getAds().size() < mTotalAds;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** Loads the first page again, replacing the ads kept. */
    public void reload() {
        mGeneration++;
        mNextPage = 0;
        mTotalAds = -1;
        load(true);
    }

    /** Loads the next page; nothing when one is on its way or the last one is in. */
    public void loadMore() {
        if (!mLoading && hasMoreAds()) {
            load(mNextPage == 0);
        }
    }

    private void load(final boolean fullSync) {
        mLoading = true;
        final int page = mNextPage;
        final int generation = mGeneration;
        new ApiProxy().search2(getSearchRequest(), page, PAGE_SIZE).enqueue(new ApiCallback<AdList>() {
            @Override
            protected void onSuccess(AdList result) {
                if (generation != mGeneration) {
                    return;
                }
                mLoading = false;
                // the page after the one that came (two lists reloading the same search both get page 0)
                mNextPage = page + 1;
                boolean empty = result == null || result.getAdList() == null || result.getAdList().isEmpty();
                int loaded = getAds().size() + (empty ? 0 : result.getAdList().size());
                mTotalAds = empty ? loaded : Math.max(result.getTotalAds(), loaded);
                deliverAds(empty ? new ArrayList<>() : result.getAdList(), fullSync);
            }

            @Override
            protected void onFail(ApiError error) {
                if (generation != mGeneration) {
                    return;
                }
                mLoading = false;
                deliverError(error);
            }
        });
    }
}
