/*
 * Declares the builder step that takes ad networks for one configuration type and returns the
 * final GotSdkBuilder stage.
 */
package com.fenlelia.got

import com.fenlelia.got.adnetwork.api.AdNetwork
import com.fenlelia.got.adnetwork.api.Configuration

@Suppress("MemberVisibilityCanBePrivate")
interface AdNetworksBuilder {
    /**
     * Registers network for ad load process
     */
    fun <CONFIGURATION : Configuration> registerNetworks(
        vararg networks: AdNetwork<in CONFIGURATION>,
    ): GotSdkBuilder
}
