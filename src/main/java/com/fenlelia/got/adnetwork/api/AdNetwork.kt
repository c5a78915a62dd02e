/*
 * The contract an ad network implements. It names the ad type strings it handles and may
 * initialize with the application context. It registers its Gson adapters and supplies a
 * deserializer and a validator for each ad type. It builds an AdView from a typed configuration, a
 * listener and a debug callback.
 */
package com.fenlelia.got.adnetwork.api

import android.app.Activity
import android.content.Context
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer

public interface AdNetwork<CONFIGURATION : Configuration> {

    public val adTypes: List<String>

    public fun initialize(applicationContext: Context) {}

    public fun getAdView(
        activity: Activity, configuration: CONFIGURATION, adViewListener: AdViewListener,
        debugMessagesCallback: (String) -> Unit
    ): AdView

    public fun registerTypeAdapters(gsonBuilder: GsonBuilder)

    /**
     * The deserializer is typed to the base Configuration, while the validator uses this network's
     * own CONFIGURATION type.
     */
    public fun configurationDeserializer(adType: String): JsonDeserializer<Configuration>

    public fun configurationValidator(adType: String): Validator<CONFIGURATION>
}
