package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ebay.app.postAd.fragments.AddListingTagsFragment
import com.ebay.elnelix.ca.R

/** The form's listing tags section: the ad's tags; a tap opens the step that adds and removes them. */
class ListingTagsSpokeLabelView(context: Context, attrs: AttributeSet) : SpokeLabelView(context, attrs) {
    init {
        initView()
    }

    override fun getHint(): Int = R.string.listing_tags

    override fun getSpokeSummaryText(): String = postingAd.listingTags.joinToString(", ")

    override fun getOnClickListener(): View.OnClickListener = View.OnClickListener { activity.pushToStack(AddListingTagsFragment()) }
}
