package com.ebay.app.search.chips.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.animators.AdItemAnimator;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.chips.models.RefineSourceId;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.searchcore.chips.adapters.ChipsAdapter;
import com.ebay.app.searchcore.chips.adapters.decorations.ChipsItemDecoration;
import com.ebay.app.searchcore.events.SearchChipsRefreshEvent;
import com.ebay.app.searchcore.metadata.SearchMetaDataRepository;
import com.ebay.app.searchcore.parameters.SearchParametersListener;
import com.ebay.app.searchcore.parameters.SearchParametersRepository;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This view is a toolbar whose main item is a feed of chips. Each chip represents a refinement
 * of the current search parameters. Chips can be tapped to refine, or cleared to reset the
 * refinement that they represent. The {@link RefineSourceListener listener} allows
 * subscribers to react to refinement taps.
 */
public class SearchChipsToolbar extends Toolbar implements ChipsAdapter.ChipsListener, SearchParametersListener {

    ChipsAdapter adapter = new ChipsAdapter();
    private RecyclerView recyclerView;
    private RefineSourceListener listener;
    private View chipsContainer;
    SearchParameters searchParameters;

    /**
     * Whether search metadata for the current category is available. When it is not, the
     * metadata is requested and the chips are refreshed once it is available.
     */
    boolean hasCategoryMetaData = false;
    SearchMetaData searchMetaData;
    /**
     * Removes itself after the first delivery, whether or not the toolbar had parameters. Later
     * metadata only arrives after the view becomes visible again and re-adds it.
     */
    private SearchMetaDataRepository.MetaDataListener searchListener = new SearchMetaDataRepository.MetaDataListener() {
        @Override
        public void onMetaDataLoaded(SearchParameters searchParameters, SearchMetaData searchMetaData) {
            SearchParameters currentParams = SearchChipsToolbar.this.searchParameters;
            if (currentParams != null && searchParameters != null
                    && !TextUtils.equals(currentParams.getCategoryId(), searchParameters.getCategoryId())) {
                // Metadata for another category; keep listening for the current one.
                return;
            }
            if (currentParams != null) {

                // The metadata matches the category of the current parameters, which are kept.

                hasCategoryMetaData = searchMetaData != null;
                SearchChipsToolbar.this.searchMetaData = searchMetaData;

                adapter.setSearchMetaData(searchMetaData);
                postRefreshEvent();
                syncAdapterParameters();
            }

            //A new set of metadata was received, so stop listening
            SearchMetaDataRepository.getInstance().removeMetaDataListener(SearchChipsToolbar.this.searchListener);
        }
    };

    public SearchChipsToolbar(Context context) {
        this(context, null);
    }

    /**
     * Prepares a refinement. This sets up any listeners that need to respond to a refinement value.
     *
     * @param refinementSource The refinement id that is about to be applied.
     */
    private void prepareRefinement(RefineSourceId refinementSource) {
        // Types other than LOCATION and MAX_DISTANCE need no preparation. For those two,
        // searchParameters must be non-null.
        switch (refinementSource.type) {
            case LOCATION:
                LocationManager.getInstance().setSelectedLocations(Collections.singletonList(LocationManager.getRootLocation()));
                //Falls through so the distance is reset as well.
            case MAX_DISTANCE:
                // The stored distance is only reset to "0" when the parameters carry no
                // coordinates.
                if (!searchParameters.hasLatLng()) {
                    new StateUtils().setSearchDistance("0");
                }
        }
    }

    public SearchChipsToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchChipsToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * This will attach all the needed configurations to the recycler view that renders the
     * chips. This includes setting up the adapter and defining the layout manager and animator
     * for the list view.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new AdItemAnimator());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        adapter.setChipsListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Nothing is posted without metadata, so subscribers only refresh once it is available.
     * Otherwise the metadata listener posts later.
     */
    final void postRefreshEvent() {
        if (hasCategoryMetaData) {
            EventBus.getDefault().post(new SearchChipsRefreshEvent());
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        chipsContainer = inflater.inflate(R.layout.search_chips_toolbar_layout, this, true);
        recyclerView = chipsContainer.findViewById(R.id.chips_recycler_view);
        final int horizontalSpacing = (int) getResources().getDimension(R.dimen.chips_toolbar_horizontal_decoration);
        final int verticalSpacing = (int) getResources().getDimension(R.dimen.chips_toolbar_vertical_decoration);
        recyclerView.addItemDecoration(new ChipsItemDecoration(horizontalSpacing, verticalSpacing));

        setupRecyclerView(recyclerView);
    }

    /**
     * Pushes the current parameters to the repository with this view as the caller, which shares
     * the refined search.
     */
    private void registerForUpdates() {
        SearchParametersRepository.getInstance().updateSearchParameters(this, searchParameters);
    }

    private void unregisterForUpdates() {
        SearchParametersRepository.getInstance().removeListener(this);
    }

    private void syncAdapterParameters() {
        adapter.setSearchParameters(searchParameters);
    }

    public void registerListener() {
        SearchParametersRepository.getInstance().addListener(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // When shown, the current repository parameters are applied without forcing, so unchanged
        // parameters reload nothing. When hidden, both listeners are removed.
        if (visibility == VISIBLE) {
            SearchMetaDataRepository.getInstance().addMetaDataListener(searchListener);
            registerListener();
            if (SearchParametersRepository.getInstance().getSearchParameters() != null) {
                updateParameters(SearchParametersRepository.getInstance().getSearchParameters(), false);
            }
        } else {
            SearchMetaDataRepository.getInstance().removeMetaDataListener(searchListener);
            unregisterForUpdates();
        }
    }

    /**
     * Forces the display to scroll to the first chip.
     */
    @Override
    public void scrollToFirstChip() {
        // Posted to the view's queue so the scroll runs after work already queued on it.
        post(() -> {
            recyclerView.smoothScrollToPosition(0);
        });
    }

    /**
     * Set the listener to react to refinement changes
     */
    public void setSearchChipsToolbarListener(SearchChipsToolbar.RefineSourceListener listener) {
        this.listener = listener;
    }

    /**
     * This listener will notify when a refinement has occurred.
     */
    public interface RefineSourceListener {
        void onRefineRequested(RefineSourceId sourceId);
    }

    /**
     * Invoked by the adapter every time a chip is selected.
     */
    @Override
    public void onRefineSourceSelected(RefineSourceId refinementSource) {
        notifyListener(refinementSource);
    }

    /**
     * Sends a notification about a refinement to the listener.
     */
    private void notifyListener(RefineSourceId refinementSource) {
        if (listener != null) {
            listener.onRefineRequested(refinementSource);
        }
    }

    /**
     * Applies a batch of refinements to the given parameters.
     */
    @Override
    public void onRefinementsCleared(List<RefineSourceId> refinementSources) {
        // Copies the parameters before refining, so the comparison below detects a change.
        // Parameters are only published when something changed.
        SearchParameters previousParams = new SearchParametersFactory.Builder(searchParameters).build();
        for (RefineSourceId refinementSource : refinementSources) {
            prepareRefinement(refinementSource);
            applyRefinement(refinementSource);
        }
        syncAdapterParameters();
        if (!previousParams.equals(searchParameters)) {
            registerForUpdates();
        }
    }

    /**
     * Applies a single refinement to the given parameters.
     */
    @Override
    public void onRefinementCleared(RefineSourceId refinementSource) {
        // prepareRefinement runs first so the location and distance state is reset before the
        // parameters are rebuilt.
        SearchParameters previousParams = new SearchParametersFactory.Builder(searchParameters).build();
        prepareRefinement(refinementSource);
        applyRefinement(refinementSource);
        syncAdapterParameters();
        if (!previousParams.equals(searchParameters)) {
            registerForUpdates();
        }

    }

    /**
     * Stores the given parameters. When they changed, or an update is forced, the metadata of
     * their category is loaded and the chips are updated.
     *
     * @param parameters               The new parameters.
     * @param shouldRegisterForUpdates {@code true} to update even when the parameters did not change.
     */
    private void updateParameters(SearchParameters parameters, boolean shouldRegisterForUpdates) {
        SearchParameters oldSearchParameters = searchParameters;
        searchParameters = parameters;
        // The first call always proceeds because there are no old parameters. The forced flag
        // reloads even when the parameters are equal.
        if (oldSearchParameters == null || !oldSearchParameters.equals(searchParameters) || shouldRegisterForUpdates) {
            String selectedCategoryId = searchParameters.getCategoryId();
            SearchMetaData searchMetaData = SearchMetaDataRepository.getInstance().getMetaData(selectedCategoryId);
            this.searchMetaData = searchMetaData;

            hasCategoryMetaData = searchMetaData != null;

            // On a cache miss the metadata is requested. searchListener applies it and refreshes
            // the chips once it arrives.
            if (!hasCategoryMetaData) {
                SearchMetaDataRepository.getInstance().requestMetaData(selectedCategoryId);
            }
            //searchMetaData may be null if the search metadata was not found on cache
            adapter.setSearchMetaData(searchMetaData);

            // The metadata is handed to the adapter before the parameters, so the adapter already
            // holds it when the parameters arrive.
            postRefreshEvent();
            syncAdapterParameters();
        }
    }

    /**
     * Resets the parameters that the refinement source id refers to. The new search
     * parameters are not shared until {@link #registerForUpdates()} is invoked.
     *
     * @param refinementSource - This value indicates which known parameters should be reset.
     */
    private void applyRefinement(RefineSourceId refinementSource) {
        // The builder starts from the current parameters and each case resets one field.
        // SORT_TYPE, ADD_FILTERS, RADIAL_SEARCH and UNKNOWN leave every field as it was.
        SearchParametersFactory.Builder parametersBuilder = new SearchParametersFactory.Builder(searchParameters);
        RefineSourceId.Type id = refinementSource.type;
        String refinementValue = refinementSource.value;
        switch (id) {
            case CATEGORY:
                String rootCategoryId = com.ebay.app.events.categories.CategoryRepository.getRootCategoryId();
                parametersBuilder.setCategoryId(rootCategoryId);
                parametersBuilder.clearAttributes();
                break;
            case AD_TYPE:
                parametersBuilder.setAdType("ALL");
                break;
            case ATTRIBUTE:
                // Removes the attribute keyed by the refinement value and its direct children
                // before storing the map.
                HashMap<String, String> oldAttributes = searchParameters.getAttributes();
                oldAttributes.remove(refinementValue);
                removeChildAttributes(refinementValue, oldAttributes);
                parametersBuilder.setAttributes(oldAttributes);
                break;
            case LOCATION:
                parametersBuilder.setLocationIds(ActivityUtils.getLocationIds(LocationManager.getRootLocation()));
                LocationManager.getInstance().updateSearchLocation(parametersBuilder.build().getLocationIds(), new StateUtils().getSearchDistance());
                break;
            case MAX_DISTANCE:
                parametersBuilder.setMaxDistance("0");
                break;
            case PRICE:
                parametersBuilder.setPriceType("ALL");
                break;
            case REQUIRE_IMAGES:
                parametersBuilder.setRequireImages(false);
                break;
        }
        searchParameters = parametersBuilder.build();
    }

    /**
     * Removes the attribute(s) that are direct children of the id provided.
     */
    private void removeChildAttributes(String id, Map<String, String> oldAttributes) {
        // Without metadata no parent links are known, so only the named attribute is removed.
        if (searchMetaData != null) {
            for (RawCapiAttribute attribute : searchMetaData.attributesList) {
                // TextUtils.equals tolerates a null parentName.
                if (TextUtils.equals(attribute.parentName, id)) {
                    oldAttributes.remove(attribute.name);
                }
            }
        }
    }

    @Override
    public void onSearchParametersChanged(SearchParameters parameters) {
        // The update is forced because the repository reported a change.
        updateParameters(parameters, true);
    }

    /**
     * Passes the marker display flag on to the chips adapter.
     */
    public void setAdapterShowMarkers(boolean showMarkers) {
        adapter.setShowMarkers(showMarkers);
    }
}
