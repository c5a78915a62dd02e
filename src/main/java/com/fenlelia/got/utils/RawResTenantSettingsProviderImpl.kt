/*
 * Reads tenant settings text from a raw resource chosen by id, decoded with the platform default
 * charset. An IOException is logged with the resource name, and an empty string is returned
 * instead.
 */
package com.fenlelia.got.utils

import android.content.Context
import com.fenlelia.got.utils.logging.Logger
import java.io.IOException
import java.nio.charset.Charset

class RawResTenantSettingsProviderImpl(
    private val context: Context,
    private val resourceId: Int
) : TenantSettingsProvider {

    override fun read(): String {
        try {
            return readFile(context, resourceId)
        } catch (exception: IOException) {
            Logger.w(
                "Error reading file `${context.resources.getResourceName(resourceId)}` from raw folder.",
                exception
            )
        }
        // Empty text is the failure value, as in the assets-based provider.
        return ""
    }

    private fun readFile(context: Context, resourceId: Int): String =
        context.resources.openRawResource(resourceId).use { stream ->
            val bytes = stream.readBytes()
            String(bytes, Charset.defaultCharset())
        }
}
