/*
 * Receives the outcome of a suggestions fetch: the suggestion list, or a failure with no details.
 */
package com.ebay.app.search.views

import com.ebay.app.common.models.Suggestion

interface ISearchSuggestionsUpdateListener {
    fun onSuccess(list: List<Suggestion>)

    fun onError()
}
