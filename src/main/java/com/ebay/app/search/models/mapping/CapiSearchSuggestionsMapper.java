/*
 * Flattens a raw CAPI suggestions response into SearchSuggestions, emitting one keyword/category
 * Suggestion per category, so a keyword with several categories appears several times. A keyword
 * with no categories yields one Suggestion with a null category.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.search.models.RawCapiSearchSingleSuggestion;
import com.ebay.app.search.models.RawCapiSearchSuggestionCategory;
import com.ebay.app.search.models.RawCapiSearchSuggestions;
import com.ebay.app.search.models.SearchSuggestions;

import java.util.ArrayList;
import java.util.List;

public class CapiSearchSuggestionsMapper implements EntityMapper<SearchSuggestions, RawCapiSearchSuggestions> {

    private List<Suggestion> getSuggestionList(RawCapiSearchSuggestions raw){
        List<Suggestion> suggestions = new ArrayList<>();

        // A missing suggestion list gives an empty, non-null result list.
        if(raw.rawSearchSuggestionList != null){
            for(RawCapiSearchSingleSuggestion rawSuggestion: raw.rawSearchSuggestionList){

                // Example: a keyword with categories 5 and 9 gives (keyword, 5) then (keyword, 9);
                // a null or empty category list falls to the else branch.
                if(rawSuggestion.categories != null && rawSuggestion.categories.size() > 0) {
                    for(RawCapiSearchSuggestionCategory rawCategory: rawSuggestion.categories) {
                        Suggestion suggestion = new Suggestion(rawSuggestion.keyword, rawCategory.categoryId);
                        suggestions.add(suggestion);
                    }
                } else {
                    Suggestion suggestion = new Suggestion(rawSuggestion.keyword, null);
                    suggestions.add(suggestion);
                }
            }
        }

        return suggestions;
    }

    @Override
    public SearchSuggestions mapFromRaw(RawCapiSearchSuggestions raw) {
        // Null input returns null rather than an empty SearchSuggestions, so callers must check.
        if (raw == null) {
            return null;
        }

        return new SearchSuggestions(getSuggestionList(raw));
    }
}
