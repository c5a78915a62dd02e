package com.ebay.app.common.data;

import retrofit2.Call;

/**
 * A PAPI call whose answer reaches the caller mapped to the app's model, as CapiCall does.
 */
public class PapiCall<E, R> extends CapiCall<E, R> {
    public PapiCall(Call<R> call, EntityMapper<E, ? super R> mapper) {
        super(call, mapper);
    }
}
