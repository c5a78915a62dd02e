/*
 * Lists search suggestions and turns a tapped one into SearchParameters handed to the hosting
 * activity. Setting query asks searchSuggestionsRepository to fetch suggestions for the default
 * category. Results arrive through the listener that setup registers; it refills suggestionList
 * and builds a SearchAdapter for the list view. clear blocks results that arrive later, until the
 * next query is set. The host assigns the repository before calling setup, and calls destroy to
 * unregister the listener. The context must be a DrawerActivity that implements
 * OnSuggestionClickedListener, or the casts in init throw.
 */
package com.ebay.app.search.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import com.ebay.app.common.activities.DrawerActivity
import com.ebay.app.common.location.LocationRepository
import com.ebay.app.common.models.Suggestion
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.events.categories.CategoryRepository
import com.ebay.app.radialSearch.RadialSearchConfig
import com.ebay.app.radialSearch.RadialSearchRepository
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import com.ebay.app.search.repositories.SearchSuggestionsRepository
import com.ebay.elnelix.ca.R

/**
 * View which contains the list of suggestions for searching.
 *
 * The suggestions are reloaded whenever the query changes.
 */
class SearchSuggestionsView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet),
    AdapterView.OnItemClickListener {
    /**
     * Read once in init and used only by buildSearchParameters to choose the location part of a
     * search.
     */
    private val radialSearchConfig: RadialSearchConfig
    private val radialSearchRepository: RadialSearchRepository
    private val locationRepository: LocationRepository
    private val stateUtils: StateUtils
    /**
     * The same instance is passed to addListener in setup and removeListener in destroy, so
     * removal matches registration.
     */
    private val mSearchSuggestionUpdateListener: ISearchSuggestionsUpdateListener
    /**
     * Cleared by destroy, but onSuccess reads it with !!, so results must not arrive after
     * destroy.
     */
    private var activity: DrawerActivity?
    private var suggestionClickedListener: OnSuggestionClickedListener?
    private var listView: ListView?
    private var suggestionList: MutableList<Suggestion>?
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Set by clear and reset by the query setter. While true, onSuccess discards incoming results.
     */
    private var suggestionsHaveBeenCleared: Boolean = false
    /**
     * A null value only resets the cleared flag. It fetches nothing and leaves the current
     * suggestions in place.
     */
    var query: String? = null
        set(value) {
            field = value
            // Reset before the fetch so that results for the new query are shown even after an
            // earlier clear.
            this.suggestionsHaveBeenCleared = false
            if (value != null) {
                this.searchSuggestionsRepository?.fetchSuggestions(CategoryRepository.getDefaultCategoryId(), value)
            }
        }
    /**
     * Assigned from outside. While it is null, setting query and calling setup do nothing.
     */
    var searchSuggestionsRepository: SearchSuggestionsRepository? = null

    init {
        radialSearchConfig = DefaultAppInstance.getInstance().getAppConfig().getRadialSearchConfig()
        radialSearchRepository = DefaultAppInstance.getInstance().getAppConfig().getRadialSearchRepository()
        locationRepository = LocationRepository.getInstance()
        stateUtils = StateUtils()
        mSearchSuggestionUpdateListener = object : ISearchSuggestionsUpdateListener {
            override fun onSuccess(list: List<Suggestion>) {
                // Results for a query that was cleared before its response arrived are dropped
                // here.
                if (this@SearchSuggestionsView.suggestionsHaveBeenCleared) {
                    return
                }

                // Clears and refills the existing list rather than replacing it, so the same list
                // object stays in use for click lookups.
                this@SearchSuggestionsView.suggestionList?.clear()
                this@SearchSuggestionsView.suggestionList?.addAll(list)
                val availableHeightForSuggestions = this@SearchSuggestionsView.activity!!.getResources().getDimensionPixelSize(R.dimen.extended_actionbar_search_view_suggestions_list_height)
                SearchAdapter(this@SearchSuggestionsView.activity, this@SearchSuggestionsView.listView, list, availableHeightForSuggestions)
                this@SearchSuggestionsView.listView?.setOnItemClickListener(this@SearchSuggestionsView)
            }

            override fun onError() {

            }
        }
        // The layout must be inflated before findViewCached looks up the list view, or the lookup
        // returns null.
        inflate(context, R.layout.search_suggestions_list_view, this)
        activity = context as DrawerActivity
        suggestionClickedListener = activity as OnSuggestionClickedListener?
        listView = this.findViewCached(com.ebay.app.R.id.suggestion_list_view) as ListView?
        suggestionList = ArrayList()
    }

    /**
     * Ignores positions outside the stored list (for a list of 3, position 3 returns) and
     * cross-promo suggestions.
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val suggestions = this.suggestionList

        if (suggestions != null) {
            if (suggestions.size <= position) {
                return
            }

            val suggestion = suggestions.get(position)

            if (suggestion.isCrossPromoSuggestion) {
                return
            }

            this.suggestionClickedListener?.onSuggestionClicked(this.buildSearchParameters(suggestion))
        }
    }

    /**
     * Picks one of three location setups. With radial search enabled and a location preference, it
     * uses that single location id and a fixed max distance of "50". With a coordinate preference,
     * it passes latitude, longitude and address as extra params, plus the preference's own
     * distance. Otherwise it uses the repository's location ids and the stored search distance.
     * The keyword is always the suggestion name.
     */
    private fun buildSearchParameters(suggestion: Suggestion): SearchParameters {
        val radialSearchPreference = this.radialSearchConfig.getRadialSearchPreference()
        val builder: SearchParametersFactory.Builder

        if (this.radialSearchRepository.isRadialSearchEnabled() && radialSearchPreference != null) {
            if (radialSearchPreference.isLocationSearch()) {
                builder = SearchParametersFactory.Builder().setLocationIds(listOf(radialSearchPreference.getLocationId())).setMaxDistance("50")
            } else {
                builder = SearchParametersFactory.Builder()
                    .addExtraParam("latitude", radialSearchPreference.getLatitude().toString())
                    .addExtraParam("longitude", radialSearchPreference.getLongitude().toString())
                    .addExtraParam("address", radialSearchPreference.getAddress())
                    .setMaxDistance(radialSearchPreference.getMaxDistance().toString())
            }
        } else {
            builder = SearchParametersFactory.Builder().setLocationIds(this.locationRepository.getLocationIds()).setMaxDistance(this.stateUtils.getSearchDistance())
        }

        builder.setKeyword(suggestion.name)
        // A null or empty suggestion category falls back to the default category id.
        builder.setCategoryId(if (!suggestion.categoryId.isNullOrEmpty()) {
            suggestion.categoryId
        } else {
            CategoryRepository.getDefaultCategoryId()
        })
        return builder.build()
    }

    /**
     * Caches lookups by id. A null result is stored too, but cache.get also returns null for it,
     * so the lookup repeats on the next call.
     */
    private fun findViewCached(id: Int): View? {
        var cache = this.viewCache
        if (cache == null) {
            cache = hashMapOf()
            this.viewCache = cache
        }

        var view = cache.get(id)

        if (view == null) {
            view = this.findViewById(id)
            cache.put(id, view)
        }

        return view
    }

    fun clear() {
        this.suggestionsHaveBeenCleared = true
        // Removing the adapter empties the visible list at once. The flag set above stops a
        // pending response from refilling it.
        this.listView?.adapter = null
    }

    fun destroy() {
        this.searchSuggestionsRepository?.removeListener(this.mSearchSuggestionUpdateListener)
        this.suggestionClickedListener = null
        // Dropping the activity references keeps this view from holding the activity after
        // teardown.
        this.activity = null
    }

    fun setup() {
        this.searchSuggestionsRepository?.addListener(this.mSearchSuggestionUpdateListener)
    }

    interface OnSuggestionClickedListener {
        fun onSuggestionClicked(searchParameters: SearchParameters)

        fun onSuggestionsQueryChanged(query: String)
    }
}
