package com.ebay.app.search.models;

import com.ebay.app.common.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggestions shown for a typed search query, in the order they were added.
 */
public class SearchSuggestions {
    private final List<Suggestion> suggestions;

    public SearchSuggestions() {
        this(new ArrayList<>());
    }

    public SearchSuggestions(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }

    public void add(Suggestion suggestion) {
        suggestions.add(suggestion);
    }

    public List<Suggestion> getSuggestions() {
        return suggestions;
    }
}
