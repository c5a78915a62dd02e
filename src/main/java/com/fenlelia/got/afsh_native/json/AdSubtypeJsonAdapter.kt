/*
 * Converts SubType values to and from their JSON string form for Gson. Deserialize matches the
 * incoming string against the type strings of the TEXT and PLA_PACK constants, and serialize
 * writes a constant's type string. Both directions fall back to TEXT, so a null or unrecognized
 * value never produces null.
 */
package com.fenlelia.got.afsh_native.json

import com.fenlelia.got.afsh_native.AdSenseForShoppingNativeConfiguration
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Custom JSON adapter for Gson library
 */
class AdSubtypeJsonAdapter : JsonDeserializer<AdSenseForShoppingNativeConfiguration.SubType?>,
    JsonSerializer<AdSenseForShoppingNativeConfiguration.SubType?> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AdSenseForShoppingNativeConfiguration.SubType {
        // A null element gives a null string, which matches no branch and becomes TEXT; an
        // unrecognized string such as "banner" also becomes TEXT.
        return with(json?.asString) {
            when (this) {
                AdSenseForShoppingNativeConfiguration.SubType.TEXT.type -> AdSenseForShoppingNativeConfiguration.SubType.TEXT
                AdSenseForShoppingNativeConfiguration.SubType.PLA_PACK.type -> AdSenseForShoppingNativeConfiguration.SubType.PLA_PACK
                else -> AdSenseForShoppingNativeConfiguration.SubType.TEXT
            }
        }
    }

    override fun serialize(
        src: AdSenseForShoppingNativeConfiguration.SubType?,
        typeOfSrc: Type?,
        context: JsonSerializationContext
    ): JsonElement {
        // A null src is written as TEXT's type string, which mirrors the fallback in deserialize.
        return context.serialize(
            src?.type ?: AdSenseForShoppingNativeConfiguration.SubType.TEXT.type
        )
    }
}
