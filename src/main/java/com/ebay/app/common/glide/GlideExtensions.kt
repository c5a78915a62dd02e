package com.ebay.app.common.glide

import com.bumptech.glide.RequestBuilder
import com.ebay.elnelix.ca.R

/** The app's defaults for an image request: the placeholder shows until the image arrives, and if it fails. */
fun <T> RequestBuilder<T>.applyDefaults(): RequestBuilder<T> =
        placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder)
