/*
 * Wraps an ordered list of category suggestions and reports how many there are.
 */
package com.ebay.app.common.categories.models;

import com.ebay.app.common.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

/** Categories suggested for an ad's title, best first. */
public class CategorySuggestionList {
    private final List<Suggestion> mSuggestions;

    public CategorySuggestionList(List<Suggestion> suggestions) {
        // A null list becomes an empty one, so getSuggestions and size never return or hit null.
        mSuggestions = suggestions != null ? suggestions : new ArrayList<>();
    }

    public List<Suggestion> getSuggestions() {
        return mSuggestions;
    }

    public int size() {
        return mSuggestions.size();
    }
}
