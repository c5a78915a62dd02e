package com.ebay.app.postAd.views.presenters

import com.ebay.app.common.config.AppConfig
import com.ebay.app.postAd.views.PostAdImageScrollerInterface
import java.io.File

/** Fills the thumbnail row with the posting ad's pictures, then the add button while more may go in. */
class PostAdImageScrollerPresenter(private val view: PostAdImageScrollerInterface, private val appConfig: AppConfig) {
    fun refresh() {
        view.removeAllViews()
        val pictures = view.getPostingAd()?.pictures.orEmpty()
        for (picture in pictures) {
            val file = picture.localPath?.let { File(it) }
            if (file != null && file.exists()) {
                view.setAdImageWithFile(file)
            } else {
                picture.adListUrl?.let { view.setAdImageWithUrl(it) }
            }
        }
        if (pictures.size < appConfig.maxPostAdPictures) {
            view.addNewPictureButton()
        }
        view.scrollToEnd()
    }
}
