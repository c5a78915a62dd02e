package com.ebay.app.search.views

import android.app.Activity
import android.widget.ArrayAdapter
import android.widget.ListView
import com.ebay.app.common.models.Suggestion

/** Shows suggestions in the list view it is given, no taller than the height available. */
class SearchAdapter(activity: Activity?, listView: ListView?, suggestions: List<Suggestion>, availableHeight: Int) {
    init {
        if (activity != null && listView != null) {
            listView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, suggestions.map { it.name })
            listView.layoutParams = listView.layoutParams?.apply { height = availableHeight }
        }
    }
}
