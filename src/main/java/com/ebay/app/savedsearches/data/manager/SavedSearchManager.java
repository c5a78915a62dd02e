/*
 * Keeps one process-wide view of the signed-in user's saved searches, cached after the API calls.
 * loadSavedSearches replaces the cached list. saveSearch and deleteSavedSearch change the cache in
 * place, but only after the server succeeds and only once a list has been loaded. Every failure
 * reaches the caller's callback as an ApiException and leaves the cache untouched. isSaved answers
 * from the cache alone and never calls the server.
 */
package com.ebay.app.savedsearches.data.manager;

import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.networking.api.errors.ApiException;
import com.ebay.app.common.utils.SimpleCallback;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

import java.util.ArrayList;

/**
 * The signed-in user's saved searches on the server: loaded, saved and deleted through the API, the last list
 * kept (null until loaded).
 */
public class SavedSearchManager {
    /**
     * One eagerly created instance, shared by every screen that uses getInstance.
     */
    private static final SavedSearchManager sInstance = new SavedSearchManager();
    /**
     * Only the first page is requested (offset 0, up to 100 entries), so beyond 100 searches the
     * cache and isSaved see just that page.
     */
    private static final int PAGE_SIZE = 100;
    /**
     * Null until the first successful load; saving or deleting before then does not create it.
     */
    private SavedSearchList savedSearchList;

    public static SavedSearchManager getInstance() {
        return sInstance;
    }

    public SavedSearchList getSavedSearchList() {
        return savedSearchList;
    }

    /** Whether the last loaded list holds this search already. */
    public boolean isSaved(SearchParameters parameters) {
        // Before any load has finished, every search reports as not saved.
        if (savedSearchList != null && parameters != null) {
            String url = parameters.getSaveSearchUrl();
            for (SavedSearch saved : savedSearchList.alerts) {
                // Searches match only on exact string equality of their save-search URL.
                if (url.equals(saved.getUrl())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void loadSavedSearches(final SimpleCallback<SavedSearchList> callback) {
        new ApiProxy().getAllSavedSearchesSansUsername(0, PAGE_SIZE).enqueue(new ApiCallback<SavedSearchList>() {
            @Override
            protected void onSuccess(SavedSearchList result) {
                // A null response body becomes an empty list, so the cache is non-null after any
                // successful load.
                savedSearchList = result != null ? result : new SavedSearchList();
                callback.onSuccess(savedSearchList);
            }

            @Override
            protected void onFail(ApiError error) {
                // A failed load keeps the previous cached list, or null if there was none.
                callback.onError(new ApiException(error));
            }
        });
    }

    /** Saves the search (its keyword as its name) with alerts by push notification. */
    public void saveSearch(SearchParameters parameters, final SimpleCallback<SavedSearch> callback) {
        SavedSearch savedSearch = new SavedSearch();
        // The new search gets a single alert channel: push notifications, active, sent daily.
        savedSearch.setAlertType(SavedSearch.AlertType.SAVED_SEARCH);
        ArrayList<SavedSearchAlertType> alertTypes = new ArrayList<>();
        SavedSearchAlertType push = new SavedSearchAlertType();
        push.destinationType = SavedSearchAlertType.DestinationType.PUSH_NOTIFICATION;
        push.statusType = SavedSearchAlertType.StatusType.ACTIVE;
        push.frequency = "DAILY";
        alertTypes.add(push);
        savedSearch.setAlertTypes(alertTypes);
        savedSearch.setUrl(parameters.getSaveSearchUrl());
        // The search's keyword becomes its description, the name the user sees.
        savedSearch.setDescription(parameters.getKeyword());
        savedSearch.setActive(true);
        new ApiProxy().createSavedSearch2(savedSearch).enqueue(new ApiCallback<SavedSearch>() {
            @Override
            protected void onSuccess(SavedSearch result) {
                // When a list is cached, the server's returned search is appended and totalAlerts
                // goes up by one, keeping both in step.
                if (savedSearchList != null) {
                    savedSearchList.alerts.add(result);
                    savedSearchList.totalAlerts++;
                }
                callback.onSuccess(result);
            }

            @Override
            protected void onFail(ApiError error) {
                callback.onError(new ApiException(error));
            }
        });
    }

    public void deleteSavedSearch(final SavedSearch savedSearch, final SimpleCallback<Void> callback) {
        new ApiProxy().deleteSavedSearch2(savedSearch.getId()).enqueue(new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                // remove relies on SavedSearch equality; totalAlerts drops only if an entry was
                // actually removed, so deleting an uncached search leaves the count alone.
                if (savedSearchList != null && savedSearchList.alerts.remove(savedSearch)) {
                    savedSearchList.totalAlerts--;
                }
                // A successful delete hands the callback null.
                callback.onSuccess(null);
            }

            @Override
            protected void onFail(ApiError error) {
                callback.onError(new ApiException(error));
            }
        });
    }
}
