package com.ebay.app.events.repositories;

import com.ebay.app.common.networking.api.apiModels.ApiError;

import java.util.List;

/** Hears a repository's result for an id, or its error. */
public interface ProfileObservable<T> {
    void onResult(String id, T result);

    void onError(String id, ApiError error);

    void onLoading(String id);

    /** Hears a user profile as it loads. */
    abstract class ProfileCallback<P> {
        public abstract void onGetProfile(P profile);

        public abstract void onError(List<String> errorMessages);
    }
}
