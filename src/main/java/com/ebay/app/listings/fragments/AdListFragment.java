/*
 * Shows one page of ads in a RecyclerView and opens their details on tap. The ads come one of two
 * ways. If a subclass returns a SearchRepository, load subscribes mAdsListener and reloads it;
 * otherwise a single ApiProxy search fetches the first PAGE_SIZE ads. Both paths end in showAds,
 * and errors show the empty view. onItemClick picks the details intent by where the ad is held:
 * its index in the repository's cache, or else the list position plus the ad itself.
 */
package com.ebay.app.listings.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.browse.repositories.SearchRepository;
import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.search.activities.SearchAdDetailsActivity;
import com.ebay.app.search.models.SearchParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list of ads: the first page of the search in its "search-parameters" argument, loaded from the
 * API when the list is shown; a tap opens the ad's details, which swipe through the same results.
 */
public class AdListFragment extends BaseFragment implements BaseRecyclerViewAdapter.ItemClickListener {
    protected static final int PAGE_SIZE = SearchRepository.PAGE_SIZE;
    protected AdListRecyclerViewAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId lets subclasses swap the layout, which must still contain ad_list_recycler
        // and ad_list_empty.
        View view = inflater.inflate(getLayoutId(), container, false);
        RecyclerView list = view.findViewById(R.id.ad_list_recycler);
        mEmptyView = view.findViewById(R.id.ad_list_empty);
        mAdapter = new AdListRecyclerViewAdapter(this, new ArrayList<>(),
                AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD, BaseRecyclerViewAdapter.ActivationMode.NONE);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
        // Runs with each new view, so returning from the back stack fetches the ads again.
        load();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.ad_list_fragment;
    }

    protected SearchParameters getSearchParameters() {
        // Null when there are no arguments or no such key; getSearchRequest then sends an empty
        // query map.
        return getArguments() != null ? getArguments().getParcelable("search-parameters") : null;
    }

    protected Map<String, String> getSearchRequest() {
        SearchParameters parameters = getSearchParameters();
        return parameters != null ? parameters.getMapForRequest(LocationManager.getInstance()) : new java.util.HashMap<>();
    }

    /** The list's ads when the ad details screens it opens swipe through them; else none. */
    protected SearchRepository getRepository() {
        // Null here sends load down the direct API path and onItemClick down the ad-in-args path.
        return null;
    }

    /**
     * A single listener instance, so the object load adds is the same one onDestroyView removes.
     */
    private final AdRepository.AdUpdatedListener mAdsListener = new AdRepository.AdUpdatedListener.Adapter() {
        @Override
        public void onDeliverAdsList(List<Ad> ads, boolean fullSync) {
            // Full and partial deliveries alike replace the whole list with what the repository
            // sends.
            showAds(ads);
        }

        @Override
        public void onError(ApiError error) {
            showAds(new ArrayList<>());
        }
    };

    protected void load() {
        if (getRepository() != null) {
            // Subscribes before reloading so the reload's results are not missed.
            getRepository().addAdUpdatedListener(mAdsListener);
            getRepository().reload();
            return;
        }
        // Offset 0 with PAGE_SIZE: only the first page is ever fetched here.
        new ApiProxy().search2(getSearchRequest(), 0, PAGE_SIZE).enqueue(new ApiCallback<AdList>() {
            @Override
            protected void onSuccess(AdList result) {
                // A null result or a null list shows as empty.
                showAds(result != null && result.getAdList() != null ? result.getAdList() : new ArrayList<>());
            }

            @Override
            protected void onFail(ApiError error) {
                showAds(new ArrayList<>());
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (getRepository() != null) {
            // Pairs with load's subscription so the repository stops calling this fragment once
            // its views are gone.
            getRepository().removeAdUpdatedListener(mAdsListener);
        }
        super.onDestroyView();
    }

    /** Opens the ad at a position of the results (the same position in the repository). */
    protected Intent getAdDetailsIntent(int position) {
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", getSearchParameters());
        // "position" indexes the repository's cached ads when a repository exists, and the adapter
        // list otherwise.
        args.putInt("position", position);
        return new Intent(getActivity(), SearchAdDetailsActivity.class).putExtra("args", args);
    }

    protected void showAds(List<Ad> ads) {
        // Results can arrive before the views exist or after the fragment has left its activity;
        // those are dropped.
        if (mAdapter == null || !isAdded()) {
            return;
        }
        // Each delivery is the whole list, so it replaces the shown ads rather than appending to
        // them.
        mAdapter.removeAllAds();
        for (Ad ad : ads) {
            mAdapter.add(ad);
        }
        mEmptyView.setVisibility(ads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        AdInterface item = mAdapter.getItemAtPosition(position);
        // Looks the tapped ad up by id in the repository, then finds that object's index in the
        // cache. The result is -1 with no repository, a non-Ad item, or an ad that is not cached.
        int index = item instanceof Ad && getRepository() != null ? getRepository().getCachedAds().indexOf(getRepository().getAd(((Ad) item).getId())) : -1;
        if (index >= 0) {
            startActivity(getAdDetailsIntent(index));
        } else if (item instanceof Ad && getRepository() == null) {
            // No repository holds this list: the details screen is given the ad itself.
            Intent intent = getAdDetailsIntent(position);
            // getAdDetailsIntent always adds "args", so the bundle exists. The ad itself goes
            // along because no repository can supply it.
            intent.getBundleExtra("args").putParcelable("ad", (Ad) item);
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongPressed(int position) {
    }
}
