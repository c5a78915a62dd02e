/*
 * Turns a JSON element into an AdSenseForShoppingNativeConfiguration by delegating to the Gson
 * context with a fixed target type.
 */
package com.fenlelia.got.afsh_native

import com.fenlelia.got.adnetwork.api.Configuration
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

object AdSenseForShoppingNativeDeserializer : JsonDeserializer<Configuration> {

    private val type: Type = object : TypeToken<AdSenseForShoppingNativeConfiguration>() {}.type

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Configuration {
        // typeOfT is ignored, so any element is read as this configuration class.
        return context.deserialize<AdSenseForShoppingNativeConfiguration>(json, type)
    }
}
