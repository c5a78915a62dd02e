/*
 * Runs the map search screen: a map fragment with a collapsible list for the selected ad. Events
 * from the map drive it. Selecting an ad collapses the list and loads that ad's details, clearing
 * the selection hides the list, and choosing a cluster opens a cluster list. The screen can close
 * through the list-view menu item, up navigation, or a category without map search. In each case
 * it posts a sticky event with the parameters and the selection's camera context, then finishes. A
 * context passed in the intent goes to the map fragment, and the selection is shown once after
 * resume.
 */
package com.ebay.app.search.map.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.adDetails.AdDetailsClient;
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.ebay.app.common.adapters.animators.AdItemAnimator;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.Interpolators;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.search.activities.BaseSearchActivity;
import com.ebay.app.search.activities.ClusterAdListActivity;
import com.ebay.app.search.adapters.MapAdListAdapter;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.models.MapSelectedAdContext;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.searchcore.map.SearchMapFragment;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Primary search by map activity.  Provides the container for map search or map view.
 */
public class MapSearchActivity extends BaseSearchActivity implements BaseRecyclerViewAdapter.ItemClickListener {

    final static String TAG = Logger.makeTag(MapSearchActivity.class);

    RecyclerView adHolderView;
    MapAdListAdapter adapter;
    /**
     * Set to null when the map selection is cleared. Read when the screen closes and when a list
     * item is tapped.
     */
    Ad selectedAd;
    /**
     * Context from the launching intent. It stays non-null only until the first onPostResume,
     * which clears it.
     */
    private MapSelectedAdContext selectedAdContext;
    /**
     * Replaced by a new callback on each load, so it always refers to the latest ad-details
     * request.
     */
    AdDetailsClient.Callback adDetailsListener;

    //*********************************************************************
    // RECYCLER VIEW METHODS
    //*********************************************************************
    private void setupRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);

        final AdListRecyclerViewAdapter.DisplayType cellType = AdListRecyclerViewAdapter.DisplayType.AD_LIST_CARD;
        final BaseRecyclerViewAdapter.ActivationMode activationMode = BaseRecyclerViewAdapter.ActivationMode.NONE;
        final int adLimit = 20;
        adapter = new MapAdListAdapter(
                this,
                this,
                cellType,
                activationMode,
                adLimit);

        adHolderView.setAdapter(adapter);
        // Tells the RecyclerView that its size does not depend on adapter contents, so content
        // changes do not force a relayout of the view itself.
        adHolderView.setHasFixedSize(true);
        adHolderView.setItemAnimator(new AdItemAnimator());
        adHolderView.setLayoutManager(layoutManager);

    }

    //*****************************************************************
    // HELPERS
    //*****************************************************************

    private void collapseAdHolder() {
        // Skipped when the holder is already gone, so a repeated clear does not replay the
        // animation. The view becomes GONE only when the collapse animation finishes.
        if (adHolderView != null && adHolderView.getVisibility() != View.GONE) {
            Interpolators.animateCollapse(adHolderView, adHolderView.getHeight(), new Runnable() {
                @Override
                public void run() {
                    hideAdHolder();
                }
            });
        }
    }

    final void expandAdHolder() {
        if (adHolderView != null
                && adHolderView.getVisibility() != View.VISIBLE) {
            // An unspecified spec, whose size of 0 is ignored, measures the holder at its natural
            // height even while it is hidden.
            final int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            adHolderView.measure(childHeightSpec, childHeightSpec);
            // Pushes the view down by its full measured height before the expand animation runs.
            ViewCompat.offsetTopAndBottom(adHolderView, adHolderView.getMeasuredHeight());

            Interpolators.animateExpand(adHolderView, adHolderView.getMeasuredHeight(), 0L,
                    new Runnable() {
                        @Override
                        public void run() {
                            // The holder is marked VISIBLE only in the animation's completion
                            // callback.
                            adHolderView.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    @Override
    protected int getAppBarHeight() {
        // Measures the app bar with an unspecified spec, so the height is known even before a
        // layout pass.
        final int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mAppBarLayout.measure(childHeightSpec, childHeightSpec);
        return mAppBarLayout.getMeasuredHeight();
    }

    protected void hideAdHolder() {
        adHolderView.setVisibility(View.GONE);
    }

    final void loadAdDetails(String adId) {
        // The progress bar shows and the current holder collapses before the request, so the
        // previous ad is out of view while the next one loads.
        showProgressBar();
        collapseAdHolder();
        AdDetailsClient adClient = new AdDetailsClient();
        adDetailsListener = new AdDetailsLoadedCallback(this);
        adClient.loadAd(adId, adDetailsListener);
    }


    //*****************************************************************
    // SEARCH LOGIC
    //*****************************************************************

    @Override
    protected BaseFragment getInitialFragment() {
        Bundle bundle = getFragmentArguments();
        // The selection is added to the fragment arguments only when a context came in with the
        // intent.
        if (selectedAdContext != null) {
            bundle.putParcelable("map_selected_ad_id_context", selectedAdContext);
        }
        SearchMapFragment mapFragment = new SearchMapFragment();
        mapFragment.setArguments(bundle);
        return mapFragment;
    }

    // Never pushes a new search state
    @Override
    protected void startSearch(SearchParameters searchParameters, boolean isNextPage, boolean shouldPushNewState) {
        // Always passes false for shouldPushNewState, whatever the caller asked for.
        super.startSearch(searchParameters, isNextPage, false);
    }

    @Override
    protected void onSearchLoaded(
            boolean shouldResetLoadedPages,
            boolean isLeafCategorySearch) {
        super.onSearchLoaded(shouldResetLoadedPages, isLeafCategorySearch);
        // Marks the session as a map search after the base class has handled the load.
        mSearchSession.setMapSearch(true);
    }

    @Override
    protected void onSearchParametersUpdated(SearchParameters searchParameters, boolean isNextPage, boolean shouldPushNewState) {
        super.onSearchParametersUpdated(searchParameters, isNextPage, shouldPushNewState);
        // When the new category has no map search, the screen closes and hands the parameters and
        // selection back through the sticky event.
        if (!isMapSearchAvailable(searchParameters.getCategoryId())) {
            finishWithSelectedAd();
        }
    }

    @Override
    protected boolean handlesSearchFailure() {
        return false;
    }

    //*****************************************************************
    // MENU LOGIC
    //*****************************************************************
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean canDisplayMenu = super.onCreateOptionsMenu(menu);
        // Adds the list-view toggle item. The base class result still decides whether the menu is
        // shown.
        getMenuInflater().inflate(R.menu.list_view, menu);
        return canDisplayMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == R.id.list_view) {
            onListViewSelected();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    //*****************************************************************
    // MENU HELPERS
    //*****************************************************************
    private void onListViewSelected(){
        trackListViewSelect();
        finishWithSelectedAd();
    }

    private void finishWithSelectedAd(){
        MapSelectedAdContext newSelectedAdContext = buildSelectedAdContext();
        // Posted sticky, so a subscriber that registers after this activity finishes still
        // receives the parameters and the selection.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new com.ebay.app.searchcore.results.events.ListViewSelectedEvent(mSearchParameters, newSelectedAdContext));
        finish();
    }

    private Bundle buildSearchBundle() {
        Bundle searchParametersBundle = new Bundle();
        searchParametersBundle.putParcelable("search-parameters", mSearchParameters);
        return searchParametersBundle;
    }

    private MapSelectedAdContext buildSelectedAdContext() {
        // Stays null unless an ad is selected and the fragment container holds a
        // SearchMapFragment, so the posted event may carry no selection.
        MapSelectedAdContext mapSelectedAdContext = null;
        if (selectedAd != null) {
            int containerId = getFragmentContainer();
            Fragment mapFragment = getSupportFragmentManager().findFragmentById(containerId);
            if (mapFragment != null && mapFragment instanceof SearchMapFragment) {
                SearchMapFragment mapFragmentCast = (SearchMapFragment) mapFragment;
                // Stores the ad id together with the map's current camera target and zoom.
                mapSelectedAdContext = new MapSelectedAdContext(selectedAd.getId(),
                        mapFragmentCast.getCameraTarget(),
                        mapFragmentCast.getCameraZoom());
            }
        }
        return mapSelectedAdContext;
    }

    //*****************************************************************
    // TRACKING
    //*****************************************************************
    private void trackListViewSelect() {
        sendTrackingEvent("ListingsViewSelect");
    }

    //*****************************************************************
    // LIFECYCLE
    //*****************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set if the initial fragment is built during
        // that call.
        selectedAdContext = getIntent().getParcelableExtra("map_selected_ad_id_context");
        super.onCreate(savedInstanceState);

        adHolderView = findViewById(R.id.map_ad_holder);
        // Setup your recycler view
        setupRecyclerView();
        // Switches the shared search header into map mode once the base views exist.
        mSearchHeader.setMapMode(true);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Search);
    }

    @Override
    public void goToParentActivity() {
        // Up navigation closes the screen the same way as the list-view item, posting the
        // selection first.
        finishWithSelectedAd();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If we have anything that was selected, then show selected ad on map after a short delay
        final MapSelectedAdContext selectedAdContextCopy = selectedAdContext;
        if (selectedAdContextCopy != null) {
            // Shows the selected ad 200 milliseconds after resume.
            getRootView().postDelayed(new ShowSelectedAdRunnable(this,selectedAdContextCopy), 200L);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Cleared after the first resume, so later resumes do not show the incoming selection
        // again.
        if (selectedAdContext != null) {
            selectedAdContext = null;
        }
    }
    //*****************************************************************
    // EVENT BUS EVENTS
    //*****************************************************************

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.ebay.app.searchcore.map.events.MapAdSelectedEvent event) {
        loadAdDetails(event.getAdId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.ebay.app.searchcore.map.events.MapSelectionClearedEvent event) {
        // An animated clear collapses the holder; any other clear hides it at once.
        if (event.isAnimated()) {
            collapseAdHolder();
        } else {
            hideAdHolder();
        }
        selectedAd = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.ebay.app.searchcore.map.events.MapClusterSelectedEvent event) {
        openClusterList(event.getMapMarker());
    }

    //*****************************************************************
    // STATE
    //*****************************************************************
    public Bundle getSearchArguments() {
        // Starts from the activity's arguments when there are any, otherwise from an empty bundle.
        // It then always puts the current parameters under "search-parameters".
        Bundle arguments;
        if (getArguments() != null) {
            arguments = getArguments();
        } else {
            arguments = new Bundle();
        }
        arguments.putParcelable("search-parameters", mSearchParameters);
        return arguments;
    }

    //*****************************************************************
    // INTENTS
    //*****************************************************************
    private void openSingleAdDetails(Bundle args) {
        // Sends the bundle under "args" and this class name under "ParentActivity".
        Intent intent = new Intent(this, MapSingleAdDetailsActivity.class);
        intent.putExtra("args", args);
        intent.putExtra("ParentActivity", MapSearchActivity.class.getName());
        startActivity(intent);
    }

    private void openClusterList(MapMarker mapMarker) {
        Bundle args = getSearchArguments();
        // The tapped marker is added next to the current search parameters for the cluster list.
        args.putParcelable("map_marker", mapMarker);
        Intent clusterAdIntent = new Intent(this, ClusterAdListActivity.class);
        clusterAdIntent.putExtra("args", args);
        clusterAdIntent.putExtra("ParentActivity", MapSearchActivity.class.getName());
        startActivity(clusterAdIntent);
        // Replaces the default transition with the slide_from_bottom and activity_no_anim
        // animations.
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.activity_no_anim);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tapped position is ignored: details always open for selectedAd, together with the
        // current parameters.
        Bundle args = buildSearchBundle();
        args.putParcelable("ad", selectedAd);
        openSingleAdDetails(args);
    }

    /**
     * Long presses do nothing.
     */
    @Override
    public void onItemLongPressed(int position) {
    }
}
