/*
 * Supplies tenant settings as text read from a file in the app's assets folder, decoded with the
 * platform default charset. Any IOException is logged and turned into an empty string, so callers
 * never see the exception.
 */
package com.fenlelia.got.utils

import android.content.Context
import com.fenlelia.got.utils.logging.Logger
import java.io.IOException
import java.nio.charset.Charset

class AssetsFileTenantSettingsProviderImpl(
    private val context: Context,
    private val assetFileName: String = HARDCODED_CONFIG_FILE_NAME
) : TenantSettingsProvider {

    companion object {

        // default asset file name holding the settings
        const val HARDCODED_CONFIG_FILE_NAME = "sponsored_ads_default_config.json"
    }

    override fun read(): String {
        try {
            return readFile(context, assetFileName)
        } catch (exception: IOException) {
            Logger.w("Error reading text file `$assetFileName` from assets folder.", exception)
        }
        // Reached only when reading failed; JsonObjectTenantSettingsProvider turns this empty text
        // into an empty JsonObject.
        return ""
    }

    @Throws(IOException::class)
    private fun readFile(context: Context, asset: String): String =
        context.resources.assets.open(asset).use { stream ->
            val bytes = stream.readBytes()
            String(bytes, Charset.defaultCharset())
        }
}
