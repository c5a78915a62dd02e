package com.ebay.app.common.data;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A call of the API whose answer reaches the caller mapped to the app's model: a successful body
 * goes through the mapper, an error answer is handed on as it came (its error body unread).
 *
 * @param <E> the app's model
 * @param <R> the raw model the API answers
 */
public class CapiCall<E, R> implements Call<E> {
    private final Call<R> call;
    private final EntityMapper<E, ? super R> mapper;

    public CapiCall(Call<R> call, EntityMapper<E, ? super R> mapper) {
        this.call = call;
        this.mapper = mapper;
    }

    private Response<E> map(Response<R> response) {
        if (!response.isSuccessful()) {
            return Response.error(response.errorBody(), response.raw());
        }
        return Response.success(mapper.mapFromRaw(response.body()), response.raw());
    }

    @Override
    public Response<E> execute() throws IOException {
        return map(call.execute());
    }

    @Override
    public void enqueue(final Callback<E> callback) {
        call.enqueue(new Callback<R>() {
            @Override
            public void onResponse(Call<R> rawCall, Response<R> response) {
                Response<E> mapped;
                try {
                    mapped = map(response);
                } catch (RuntimeException e) {
                    callback.onFailure(CapiCall.this, e);
                    return;
                }
                callback.onResponse(CapiCall.this, mapped);
            }

            @Override
            public void onFailure(Call<R> rawCall, Throwable t) {
                callback.onFailure(CapiCall.this, t);
            }
        });
    }

    @Override
    public boolean isExecuted() {
        return call.isExecuted();
    }

    @Override
    public void cancel() {
        call.cancel();
    }

    @Override
    public boolean isCanceled() {
        return call.isCanceled();
    }

    @Override
    public Call<E> clone() {
        return new CapiCall<>(call.clone(), mapper);
    }

    @Override
    public Request request() {
        return call.request();
    }

    @Override
    public Timeout timeout() {
        return call.timeout();
    }
}
