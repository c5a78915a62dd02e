package com.ebay.app.common.utils;

import com.ebay.app.common.networking.api.errors.ApiException;

/** The outcome of a load: a value, or the API error that stopped it. */
public interface SimpleCallback<T> {
    void onSuccess(T object);

    void onError(ApiException e);
}
