/*
 * Gives Gson a deserializer for the shared Configuration type that always builds a
 * DfpConfiguration, whatever typeOfT asks for.
 */
package com.fenlelia.got.dfp

import com.fenlelia.got.adnetwork.api.Configuration
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

object DfpDeserializer : JsonDeserializer<Configuration> {

    /**
     * Built once; the anonymous TypeToken subclass captures the concrete type.
     */
    private val type = object : TypeToken<DfpConfiguration>() {}.type

    /**
     * Delegating to the context means type adapters registered on that Gson also read nested
     * fields such as gamAdSizes.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Configuration = context.deserialize<DfpConfiguration>(json, type)
}
