/*
 * Loads a picture URL into an ImageView; the default loader hands it to Glide, tied to the view,
 * with the placeholder drawable shown until the picture arrives.
 */
package com.belrevex.notificationCenter.data.graphics

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a notification's picture into its view. */
interface ImageLoader {
    fun load(url: String, placeholder: Int, view: ImageView)
}

object ImageLoaders {
    @JvmStatic
    fun defaultLoader(): ImageLoader = object : ImageLoader {
        override fun load(url: String, placeholder: Int, view: ImageView) {
            Glide.with(view).load(url).placeholder(placeholder).into(view)
        }
    }
}
