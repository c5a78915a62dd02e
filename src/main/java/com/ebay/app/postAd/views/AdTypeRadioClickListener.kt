package com.ebay.app.postAd.views

/** The ad type picked in the required details: offered (1) or wanted (2). */
class AdTypeRadioClickListener(private val view: PostAdAttributesSectionView) : TwoRadiosPropertyView.RadioClickedListener {
    override fun onRadioClicked(selection: Int) {
        view.postingAd.adType = if (selection == 2) "WANTED" else "OFFERED"
        view.dataChanged(true)
    }
}
