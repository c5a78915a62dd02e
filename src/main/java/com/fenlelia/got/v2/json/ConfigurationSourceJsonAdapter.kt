/*
 * Maps ConfigurationSource values to and from lowercase JSON strings, with both directions sharing
 * the companion constants.
 */
package com.fenlelia.got.v2.json

import com.fenlelia.got.adnetwork.api.ConfigurationSource
import com.fenlelia.got.utils.logging.Logger
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ConfigurationSourceJsonAdapter : JsonDeserializer<ConfigurationSource>,
    JsonSerializer<ConfigurationSource> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): ConfigurationSource {
        // Only remote, default and empty are matched; any other string, including the "unknown"
        // that serialize writes, logs a warning and becomes Unknown, and an object element makes
        // asString throw.
        return when (json.asString) {
            JSON_REMOTE -> ConfigurationSource.Remote
            JSON_DEFAULT -> ConfigurationSource.Default
            JSON_EMPTY -> ConfigurationSource.Empty
            else -> {
                Logger.w("Unknown tenant settings source detected `${json.asString}`")
                ConfigurationSource.Unknown
            }
        }
    }

    override fun serialize(
        src: ConfigurationSource,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        // This when has no else branch, so it compiles only while it covers every
        // ConfigurationSource value; a new value needs a string added here.
        val json = when (src) {
            ConfigurationSource.Remote -> JSON_REMOTE
            ConfigurationSource.Default -> JSON_DEFAULT
            ConfigurationSource.Empty -> JSON_EMPTY
            ConfigurationSource.Unknown -> JSON_UNKNOWN
        }
        // Yields a JSON string primitive, for example Remote becomes "remote".
        return context.serialize(json)
    }

    private companion object {
        const val JSON_REMOTE = "remote"
        const val JSON_DEFAULT = "default"
        const val JSON_EMPTY = "empty"
        const val JSON_UNKNOWN = "unknown"
    }
}
