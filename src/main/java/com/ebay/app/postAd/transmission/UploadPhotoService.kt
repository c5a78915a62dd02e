/*
 * Handles picture uploads one intent at a time on the IntentService worker thread. Each intent
 * supplies an image path and a user email, which are kept in fields. The picture is then
 * optimized, and the optimized file is uploaded with a PhotoUploadListener bound to this service.
 * saveUrlAndEmailToSharedPrefs stores a given image URL together with the email from the most
 * recent intent in the "LoginData" preferences.
 */
package com.ebay.app.postAd.transmission

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.ebay.app.common.utils.Logger
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.PictureOptimizer
import com.ebay.app.common.utils.PictureUploader
import java.io.File

class UploadPhotoService : IntentService("UploadPhotoService") {
    companion object {
        private val TAG = Logger.makeTag(UploadPhotoService::class.java)
    }

    /**
     * Overwritten on every intent. optimizePicture and saveUrlAndEmailToSharedPrefs read whichever
     * values the last handled intent set.
     */
    private var imageFilePath = ""
    private var tempEmail = ""

    //Optimize the picture to the size needed
    private fun optimizePicture(): String {
        val originalPicture = File(imageFilePath)
        // Integer division truncates, so a 1535-byte file is logged as 1KB.
        Logger.debug(TAG, String.format("original picture size: %dKB", originalPicture.length() / 1024))

        Logger.debug(TAG, "optimizePicture started")
        // The returned path is passed on to uploadPicture, which skips the upload when the path is
        // empty.
        return PictureOptimizer.getInstance().optimizeAndSaveForService(originalPicture)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "service onDestroy")
    }

    override fun onHandleIntent(intent: Intent?) {
        Logger.debug(TAG, "service onHandleIntent")

        if (intent != null) {
            imageFilePath = intent.getStringExtra("imageFilePath")
            tempEmail = intent.getStringExtra("userEmail")

            Logger.debug(TAG, "service onHandleIntent:imageFilePath = $imageFilePath")
            Logger.debug(TAG, "service onHandleIntent:tempEmail = $tempEmail")

            // Only IllegalStateException is caught here; any other exception from optimizing or
            // uploading leaves onHandleIntent.
            try {
                val optimizedPicPath = optimizePicture()
                uploadPicture(optimizedPicPath)
            }
            catch(ex: IllegalStateException){
                Logger.error(TAG, "Picture upload failed: ${ex.message}")
            }
        }
    }

    internal fun saveUrlAndEmailToSharedPrefs(uploadedImageUrl: String) {

        val editor: SharedPreferences.Editor = DefaultAppInstance.getInstance().getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit()
        editor.putString("tempUrl", uploadedImageUrl)
        editor.putString("tempEmail", tempEmail)
        // apply commits the change in memory at once and writes it to disk in the background.
        editor.apply()

        Logger.debug(TAG, "Profile URL was saved to SharedPrefs")

    }

    private fun uploadPicture(optimizedImagePath: String) {
        Logger.debug(TAG, "optimizePicture finished")

        // An empty path uploads nothing and logs no error.
        if (optimizedImagePath.isNotEmpty()) {

            Logger.debug(TAG, "uploadPicture from: $optimizedImagePath")

            val optimizedFile = File(optimizedImagePath)

            val size = optimizedFile.length()
            val sizeInKb = size / 1024

            Logger.debug(TAG, String.format("optimizedPicture size: %dKB", sizeInKb))

            val pictureUploader = PictureUploader()
            // The upload outcome goes to the listener, which is given this service.
            pictureUploader.upload(optimizedFile, PhotoUploadListener(this))
        }
    }
}
