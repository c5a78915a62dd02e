/*
 * Converts Google Mobile Ads AdSize values to and from JSON strings for Gson. Named standard sizes
 * map to their constant names. Any other size is written and read as width and height joined by an
 * x, such as 320x50. Text that matches neither yields null with a warning, so the field
 * deserializes as null rather than failing.
 */
package com.fenlelia.got.utils.gma

import com.fenlelia.got.utils.logging.Logger
import com.google.android.gms.ads.AdSize
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.regex.Pattern

object AdSizeJsonAdapter : JsonDeserializer<AdSize?>, JsonSerializer<AdSize> {

    /**
     * Anchored at both ends, so 300x250 or 300X250 match but 300x250px does not.
     */
    private val customSize: Pattern = Pattern.compile("^[\\d]+[x|X][\\d]+\$")
    private val sizeSeparatorPattern = Pattern.compile("[x|X]")

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AdSize? {
        val adSizeAsText = json.asString
        var adSize: AdSize? = convertToAdSize(adSizeAsText)
        if (adSize == null) {
            Logger.w("Unknown ad size detected `$adSizeAsText`")
            adSize = null
        }
        return adSize
    }

    override fun serialize(
        src: AdSize,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        // Constants are compared with equals, so an AdSize equal to a named constant is written by
        // name. Other sizes fall to the width-by-height form.
        val adSizeAsText: String = when (src) {
            AdSize.BANNER -> "BANNER"
            AdSize.FULL_BANNER -> "FULL_BANNER"
            AdSize.LARGE_BANNER -> "LARGE_BANNER"
            AdSize.LEADERBOARD -> "LEADERBOARD"
            AdSize.MEDIUM_RECTANGLE -> "MEDIUM_RECTANGLE"
            AdSize.WIDE_SKYSCRAPER -> "WIDE_SKYSCRAPER"
            AdSize.SMART_BANNER -> "SMART_BANNER"
            AdSize.FLUID -> "FLUID"
            AdSize.SEARCH -> "SEARCH"
            else -> "${src.width}x${src.height}"
        }
        return context.serialize(adSizeAsText)
    }

    /**
     * Exact, case-sensitive match on constant names; anything else goes to the custom
     * width-by-height parser.
     */
    fun convertToAdSize(adSizeAsText: String) : AdSize? = when (adSizeAsText) {
        "BANNER" -> AdSize.BANNER
        "FULL_BANNER" -> AdSize.FULL_BANNER
        "LARGE_BANNER" -> AdSize.LARGE_BANNER
        "LEADERBOARD" -> AdSize.LEADERBOARD
        "MEDIUM_RECTANGLE" -> AdSize.MEDIUM_RECTANGLE
        "WIDE_SKYSCRAPER" -> AdSize.WIDE_SKYSCRAPER
        "SMART_BANNER" -> AdSize.SMART_BANNER
        "FLUID" -> AdSize.FLUID
        "SEARCH" -> AdSize.SEARCH
        else -> getCustomSize(adSizeAsText)
    }

    private fun getCustomSize(adSize: String): AdSize? {
        if (customSize.matcher(adSize).find()) {
            // Splitting 300x250 on the separator gives 300 and 250, used as width and height.
            val split = adSize.split(sizeSeparatorPattern).toTypedArray()
            return AdSize(split[0].toInt(), split[1].toInt())
        }

        return null
    }
}
