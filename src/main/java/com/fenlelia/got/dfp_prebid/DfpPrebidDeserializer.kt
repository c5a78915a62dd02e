/*
 * Reads JSON into a configuration by handing it to the Gson context with the concrete
 * DfpPrebidConfiguration type, so typeOfT is ignored.
 */
package com.fenlelia.got.dfp_prebid

import com.fenlelia.got.adnetwork.api.Configuration
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object DfpPrebidDeserializer : JsonDeserializer<Configuration> {

    /**
     * Built once and reused on every call.
     */
    private val type = object : TypeToken<DfpPrebidConfiguration>() {}.type

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): Configuration =
        context.deserialize<DfpPrebidConfiguration>(json, type)
}
