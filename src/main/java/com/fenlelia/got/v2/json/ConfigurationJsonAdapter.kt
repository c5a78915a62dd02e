/*
 * Converts a Configuration to and from a JSON envelope of settingsId, adType and a nested settings
 * object, where the settings part is handled by a per-network deserializer chosen by adType;
 * serialize writes the same three keys that deserialize reads.
 */
package com.fenlelia.got.v2.json

import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.ConfigurationMetadata
import com.fenlelia.got.adnetwork.api.InvalidConfiguration
import com.fenlelia.got.utils.logging.Logger
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ConfigurationJsonAdapter(
    private val networkDeserializers: Map<String, JsonDeserializer<Configuration>>,
) : JsonDeserializer<Configuration>,
    JsonSerializer<Configuration> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): Configuration? {
        val jsonObject = json.asJsonObject

        // A missing settingsId, adType or settings key, or a settings value that is not an object,
        // throws here and at the settings read below; both reads sit outside the try, so the error
        // propagates instead of yielding null.
        val settingsId = jsonObject.get("settingsId").asString
        val adType = jsonObject.get("adType").asString
        val deserializer = networkDeserializers[adType]

        // An adType with no registered deserializer does not fail parsing; it yields an
        // InvalidConfiguration carrying the logged message.
        if (deserializer == null) {
            val message = "Configuration with id=`$settingsId` cannot be deserialized " +
                    "as no network registered for ad type `$adType`"
            Logger.e(message)
            return InvalidConfiguration(
                settingsId = settingsId,
                metadata = ConfigurationMetadata.emptyConfigurationMetadata,
                forceBackfill = false,
                adType = adType,
                message = message,
            )
        }

        val configuration = jsonObject.get("settings").asJsonObject

        return try {
            // The network deserializer sees only the settings object, so settingsId is copied on
            // afterwards and metadata is reset to empty whatever it set; exceptions thrown here
            // are logged and become a null result.
            deserializer.deserialize(configuration, typeOfT, context).apply {
                this.settingsId = settingsId
                metadata = ConfigurationMetadata.emptyConfigurationMetadata
            }
        } catch (ex: Exception) {
            Logger.e("Failed to deserialize configuration with id=`$settingsId`", ex)
            null
        }
    }

    override fun serialize(
        src: Configuration,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        val jsonObject = JsonObject()
        jsonObject.addProperty("settingsId", src.settingsId)
        jsonObject.addProperty("adType", src.adType)
        // Passing the runtime class makes settings hold the concrete subclass's fields rather than
        // only those declared on Configuration.
        jsonObject.add("settings", context.serialize(src, src::class.java))
        return jsonObject
    }
}
