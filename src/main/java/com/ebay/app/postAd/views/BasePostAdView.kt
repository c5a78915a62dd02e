package com.ebay.app.postAd.views

/** A field group of the post form (the sections name it so). */
typealias BasePostAdView = PostAdView
