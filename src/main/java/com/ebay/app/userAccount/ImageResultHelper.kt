package com.ebay.app.userAccount

import android.content.Intent
import android.net.Uri

/** The photo a camera or picker result names, as a URL string ("" without one). */
object ImageResultHelper {
    @JvmStatic
    fun extractPhotoUrl(uri: Uri?): String = uri?.toString() ?: ""

    @JvmStatic
    fun extractPhotoUrl(data: Intent?): String = extractPhotoUrl(data?.data)
}
