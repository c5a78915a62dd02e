package com.ebay.app.postAd.events;

import com.ebay.app.common.categories.models.CategorySuggestionList;

/** The server's category suggestions for the posting ad's title. */
public class CategorySuggestionsEvent {
    private final CategorySuggestionList mSuggestions;

    public CategorySuggestionsEvent(CategorySuggestionList suggestions) {
        mSuggestions = suggestions;
    }

    public CategorySuggestionList getSuggestions() {
        return mSuggestions;
    }
}
