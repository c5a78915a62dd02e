package com.ebay.app.common.networking.api;

import com.ebay.app.common.networking.api.apiModels.ApiError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback that hands on the body of a successful answer, and for anything else an
 * ApiError: the server's error document, or a network failure.
 */
public abstract class ApiCallback<T> implements Callback<T> {

    protected abstract void onSuccess(T result);

    /**
     * By default a failure of any kind goes on to onFailure().
     */
    protected void onFail(ApiError error) {
        onFailure();
    }

    protected void onFailure() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            onFail(ApiError.fromResponse(response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFail(new ApiError(ApiErrorCode.NETWORK_FAILURE_ERROR, t.getMessage()));
    }
}
