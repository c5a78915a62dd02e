package com.ebay.app.postAd.transmission

import com.ebay.app.common.utils.Logger
import com.ebay.app.common.utils.PictureUploader

/** Keeps the link of the profile photo UploadPhotoService uploaded, for the registration that waits for it. */
class PhotoUploadListener(private val service: UploadPhotoService) : PictureUploader.UploadListener {
    override fun onUploaded(urls: Map<String, String>) {
        urls.values.firstOrNull()?.let { service.saveUrlAndEmailToSharedPrefs(it) }
    }

    override fun onFailed(error: Exception) {
        Logger.error("PhotoUploadListener", "Profile photo upload failed: ${error.message}")
    }
}
