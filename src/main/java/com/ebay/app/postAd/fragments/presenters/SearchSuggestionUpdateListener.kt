package com.ebay.app.postAd.fragments.presenters

import com.ebay.app.common.models.Suggestion
import com.ebay.app.search.views.ISearchSuggestionsUpdateListener

/** Shows the server's keyword suggestions for the typed tag; none on an error. */
class SearchSuggestionUpdateListener(private val presenter: AddListingTagsFragmentPresenter) : ISearchSuggestionsUpdateListener {
    override fun onSuccess(list: List<Suggestion>) {
        val names = list.mapNotNull { it.name }.distinct()
        if (names.isEmpty()) presenter.getView()?.hideSuggestions() else presenter.getView()?.showSuggestions(names)
    }

    override fun onError() {
        presenter.getView()?.hideSuggestions()
    }
}
