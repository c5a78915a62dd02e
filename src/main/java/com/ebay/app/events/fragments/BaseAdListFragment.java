/*
 * Concrete subclasses supply the repository, the adapter built over it, and the details activity
 * with its argument bundle. onCreateView builds the adapter in card display with no activation
 * mode and binds it to a vertical RecyclerView. The repository listener only shows or hides the
 * empty view. Listener registration and the adapter's resume and pause follow the fragment's
 * resume and pause.
 */
package com.ebay.app.events.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.R;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.events.repositories.AdRepository;

import java.util.List;

/**
 * A list of the ads of a repository: while resumed it hears the repository and asks it for its
 * ads; a tap opens the subclass's details screen on the ad's position in the repository.
 */
public abstract class BaseAdListFragment<A extends AdListRecyclerViewAdapter> extends BaseFragment
        implements BaseRecyclerViewAdapter.ItemClickListener {
    protected A mAdapter;
    private View mEmptyView;

    /**
     * Kept in a field so that the same instance is added in onResume and removed in onPause; the
     * repository ignores a second add of it.
     */
    private final AdRepository.AdUpdatedListener mListener = new AdRepository.AdUpdatedListener.Adapter() {
        @Override
        public void onDeliverAdsList(List<Ad> ads, boolean fullSync) {
            // The empty view shows only when a delivered list is empty and the subclass does not
            // hide it; any non-empty delivery hides it again. mEmptyView is set in onCreateView,
            // before onResume registers this listener.
            mEmptyView.setVisibility(ads.isEmpty() && !shouldHideNoResultsSubText() ? View.VISIBLE : View.GONE);
        }
    };

    protected abstract AdRepository getRepository();

    protected abstract A getAdRepoRecyclerViewAdapter(AdRepository repo, AdListRecyclerViewAdapter.DisplayType displayType,
                                                      BaseRecyclerViewAdapter.ActivationMode activationMode);

    protected abstract Class<? extends Activity> getAdDetailsActivity();

    protected abstract Bundle getAdDetailsArgs();

    protected abstract AnalyticsTracker makeDimensions();

    public String gaPageName() {
        return null;
    }

    /**
     * A subclass returning true keeps the empty view hidden even when no ads arrive.
     */
    protected boolean shouldHideNoResultsSubText() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ad_list_fragment, container, false);
        RecyclerView list = view.findViewById(R.id.ad_list_recycler);
        mEmptyView = view.findViewById(R.id.ad_list_empty);
        // A new adapter is built from getRepository() each time the view is created.
        mAdapter = getAdRepoRecyclerViewAdapter(getRepository(), AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD,
                BaseRecyclerViewAdapter.ActivationMode.NONE);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is added before the adapter resumes, so any list delivered from then on
        // also updates the empty view.
        getRepository().addAdUpdatedListener(mListener);
        mAdapter.resume();
    }

    @Override
    public void onPause() {
        // The steps run in reverse order from onResume: the adapter pauses first, then the
        // listener stops hearing the repository.
        mAdapter.pause();
        getRepository().removeAdUpdatedListener(mListener);
        super.onPause();
    }

    /** Opens the details of the ad at this position. */
    protected void onClick(int position) {
        // getAdDetailsArgs must return a non-null, writable bundle. The position is put into it,
        // and the whole bundle travels under the extra named args.
        Bundle args = getAdDetailsArgs();
        args.putInt("position", position);
        startActivity(new Intent(getActivity(), getAdDetailsActivity()).putExtra("args", args));
    }

    @Override
    public void onItemClick(View view, int position) {
        onClick(position);
    }

    /**
     * A long press does nothing here.
     */
    @Override
    public void onItemLongPressed(int position) {
    }
}
