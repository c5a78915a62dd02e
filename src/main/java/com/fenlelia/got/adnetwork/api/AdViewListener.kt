/*
 * Callbacks for ad outcomes with empty defaults; a failure may arrive without a configuration or a
 * cause.
 */
package com.fenlelia.got.adnetwork.api

public interface AdViewListener {
    public fun onAdLoaded(configuration: Configuration) {

    }

    public fun onAdClicked(configuration: Configuration) {

    }

    public fun onAdFailedToLoad(configuration: Configuration?, throwable: Throwable?) {

    }
}
