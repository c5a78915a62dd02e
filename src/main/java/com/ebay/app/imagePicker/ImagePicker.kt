package com.ebay.app.imagePicker

import android.app.Activity
import android.content.Intent

/** Picks images from the device's gallery (the system's picker); the result comes back with the request code. */
class ImagePicker {
    private var selectionLimit = 1
    private var showCamera = false

    /** Images already chosen (their URIs). */
    var selectedImages: ArrayList<String> = ArrayList()

    fun setSelectionLimit(limit: Int) {
        selectionLimit = limit
    }

    fun setShowCamera(show: Boolean) {
        showCamera = show
    }

    fun start(activity: Activity, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionLimit > 1)
        activity.startActivityForResult(Intent.createChooser(intent, null), requestCode)
    }
}
