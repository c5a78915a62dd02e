/*
 * Loads the search metadata of a category through the API's category-metadata call and keeps each
 * successful result in a map keyed by category id. requestMetaData captures the shared search
 * parameters when the request starts, queues the call, and on its answer stores the body and tells
 * each registered listener. Listeners get the captured parameters, so they can match the answer to
 * the search that asked for it. A failure or an empty answer reaches listeners as null metadata
 * and leaves the cache as it was. getMetaData only reads the cache, so it returns null until a
 * load for that category has succeeded.
 */
package com.ebay.app.searchcore.metadata;

import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.search.models.SearchMetaData;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.searchcore.parameters.SearchParametersRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The search metadata (the searchable attributes) of each category, loaded from the API once and kept; listeners
 * hear each load with the search it was loaded for (null metadata when the API has none).
 */
public class SearchMetaDataRepository {
    private static final SearchMetaDataRepository sInstance = new SearchMetaDataRepository();
    /**
     * Keyed by category id and holds only successful, non-null bodies; a later success for the
     * same id replaces the earlier one.
     */
    private final Map<String, SearchMetaData> cache = new HashMap<>();
    private final List<MetaDataListener> listeners = new ArrayList<>();

    public interface MetaDataListener {
        void onMetaDataLoaded(SearchParameters searchParameters, SearchMetaData searchMetaData);
    }

    public static SearchMetaDataRepository getInstance() {
        return sInstance;
    }

    public SearchMetaData getMetaData(String categoryId) {
        return cache.get(categoryId);
    }

    public void requestMetaData(final String categoryId) {
        // Read before the call is sent, so listeners get the search that was current at request
        // time even if it changed while the call was in flight.
        final SearchParameters requestParameters = SearchParametersRepository.getInstance().getSearchParameters();
        new CapiServiceProvider().getService().getCategoryMetadataForSearch(categoryId).enqueue(new Callback<SearchMetaData>() {
            @Override
            public void onResponse(Call<SearchMetaData> call, Response<SearchMetaData> response) {
                if (response.isSuccessful() && response.body() != null) {
                    cache.put(categoryId, response.body());
                }
                // Listeners hear every answer; an unsuccessful response reaches them with a null
                // body, since Retrofit gives no body then.
                notifyListeners(requestParameters, response.body());
            }

            @Override
            public void onFailure(Call<SearchMetaData> call, Throwable t) {
                notifyListeners(requestParameters, null);
            }
        });
    }

    private void notifyListeners(SearchParameters parameters, SearchMetaData metaData) {
        // Iterates over a copy, so a listener may add or remove listeners inside its callback
        // without breaking the loop.
        for (MetaDataListener listener : new ArrayList<>(listeners)) {
            listener.onMetaDataLoaded(parameters, metaData);
        }
    }

    public void addMetaDataListener(MetaDataListener listener) {
        // A listener added twice is kept once, so it hears each load only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMetaDataListener(MetaDataListener listener) {
        listeners.remove(listener);
    }
}
