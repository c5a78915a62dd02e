package com.ebay.app.common.data;

/**
 * Maps a raw API model (CAPI XML or PAPI JSON) to the app's model.
 *
 * @param <E> the app's model
 * @param <R> the raw model
 */
public interface EntityMapper<E, R> {
    E mapFromRaw(R raw);
}
