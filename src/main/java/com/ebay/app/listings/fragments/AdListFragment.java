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
import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.search.models.SearchParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A list of ads: the first page of the search in its "search-parameters" argument, loaded from the
 * API when the list is shown.
 */
public class AdListFragment extends BaseFragment implements BaseRecyclerViewAdapter.ItemClickListener {
    protected static final int PAGE_SIZE = 20;
    protected AdListRecyclerViewAdapter mAdapter;
    private TextView mEmptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        RecyclerView list = view.findViewById(R.id.ad_list_recycler);
        mEmptyView = view.findViewById(R.id.ad_list_empty);
        mAdapter = new AdListRecyclerViewAdapter(this, new ArrayList<>(),
                AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD, BaseRecyclerViewAdapter.ActivationMode.NONE);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
        load();
        return view;
    }

    protected int getLayoutId() {
        return R.layout.ad_list_fragment;
    }

    protected SearchParameters getSearchParameters() {
        return getArguments() != null ? getArguments().getParcelable("search-parameters") : null;
    }

    protected Map<String, String> getSearchRequest() {
        SearchParameters parameters = getSearchParameters();
        return parameters != null ? parameters.getMapForRequest(LocationManager.getInstance()) : new java.util.HashMap<>();
    }

    protected void load() {
        new ApiProxy().search2(getSearchRequest(), 0, PAGE_SIZE).enqueue(new ApiCallback<AdList>() {
            @Override
            protected void onSuccess(AdList result) {
                showAds(result != null && result.getAdList() != null ? result.getAdList() : new ArrayList<>());
            }

            @Override
            protected void onFail(ApiError error) {
                showAds(new ArrayList<>());
            }
        });
    }

    protected void showAds(List<Ad> ads) {
        if (mAdapter == null || !isAdded()) {
            return;
        }
        mAdapter.removeAllAds();
        for (Ad ad : ads) {
            mAdapter.add(ad);
        }
        mEmptyView.setVisibility(ads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongPressed(int position) {
    }
}
