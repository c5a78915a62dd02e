/*
 * Holds a single shared instance that asks the CAPI service for category suggestions for a title.
 * It maps the raw top categories into a CategorySuggestionList.
 */
package com.ebay.app.postAd.repositories;

import com.ebay.app.common.categories.models.CategorySuggestionList;
import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.categories.models.RawCapiCategoryList;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.networking.CapiServiceProvider;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/** The server's category suggestions for an ad's title. */
public class CategorySuggestionRepository {
    private static final CategorySuggestionRepository sInstance = new CategorySuggestionRepository();

    public static CategorySuggestionRepository getInstance() {
        return sInstance;
    }

    public Single<CategorySuggestionList> getCategorySuggestions(String title) {
        // A new service provider is made per call. Each top category becomes one Suggestion
        // carrying its name and id, in server order.
        return new CapiServiceProvider().getService().getCategorySuggestions(title).map(raw -> {
            List<Suggestion> suggestions = new ArrayList<>();
            // When the server gives no top categories, the result is an empty list rather than an
            // error.
            if (raw.topCategories != null) {
                for (RawCapiCategory category : raw.topCategories) {
                    suggestions.add(new Suggestion(category.mName, category.mId));
                }
            }
            return new CategorySuggestionList(suggestions);
        });
    }
}
