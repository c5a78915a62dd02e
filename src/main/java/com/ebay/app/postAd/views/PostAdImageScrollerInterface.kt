package com.ebay.app.postAd.views

import com.ebay.app.common.models.ad.Ad
import java.io.File

/** The row of the ad's picture thumbnails, as its presenter fills it. */
interface PostAdImageScrollerInterface {
    fun getPostingAd(): Ad?
    fun addNewPictureButton()
    fun scrollToEnd()
    fun removeAllViews()
    fun setAdImageWithFile(f: File)
    fun setAdImageWithUrl(url: String)
}
