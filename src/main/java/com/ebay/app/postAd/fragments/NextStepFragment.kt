/*
 * Builds the section view named by the "spoke" argument, places it in next_step_section, and
 * checks it on Done. The PostAdBaseActivity host supplies the category metadata; when it is
 * present, an attribute section is told it is visible and the price section takes the metadata. A
 * valid section stores the posting ad, posts PostAdRefreshEvent and pops back; an invalid one
 * highlights its errors.
 */
package com.ebay.app.postAd.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ebay.app.postAd.activities.PostAdBaseActivity
import com.ebay.app.postAd.events.PostAdRefreshEvent
import com.ebay.app.postAd.views.AdditionalOptionsSpokeLabelView
import com.ebay.app.postAd.views.PostAdAttributesSectionView
import com.ebay.app.postAd.views.PostAdRequiredDetailsView
import com.ebay.app.postAd.views.PostAdView
import com.ebay.app.postAd.views.PricePropertyView
import com.ebay.app.postAd.views.PriceSpokeLabelView
import com.ebay.elnelix.ca.R
import org.greenrobot.eventbus.EventBus

/**
 * The step a section of the form opens (its "spoke" argument): the category's required details,
 * the price, or the additional options. Done keeps a valid section and goes back to the form; an
 * invalid one shows its errors.
 */
class NextStepFragment : PostAdStepFragment() {
    private var section: PostAdView? = null

    override fun getLayoutResId(): Int = R.layout.post_ad_next_step

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument holds a spoke view's class name: the price and additional options names
        // pick their sections, and anything else, a missing argument included, falls back to the
        // required details.
        val section: PostAdView = when (arguments?.getString("spoke")) {
            PriceSpokeLabelView::class.java.name -> PricePropertyView(requireContext())
            AdditionalOptionsSpokeLabelView::class.java.name -> OptionalDetailsView(requireContext())
            else -> PostAdRequiredDetailsView(requireContext())
        }
        view.findViewById<ViewGroup>(R.id.next_step_section).addView(section)
        this.section = section
        val metadata = (requireActivity() as PostAdBaseActivity).metadata
        // With no metadata yet, the section is added but neither made visible nor given metadata.
        if (metadata != null) {
            (section as? PostAdAttributesSectionView)?.onVisible()
            (section as? PricePropertyView)?.let {
                it.applyMetadata()
                // The price section refreshes only when the category lists price types; null or
                // empty skips it.
                if (!metadata.priceTypes.isNullOrEmpty()) it.refreshPriceSection()
            }
        }
        view.findViewById<View>(R.id.post_ad_step_done).setOnClickListener { done() }
    }

    private fun done() {
        val section = section ?: return
        val price = section as? PricePropertyView
        // The typed price is committed before isValid, so the check sees the current entry.
        price?.commitPriceValue()
        if (section.isValid) {
            (requireActivity() as PostAdBaseActivity).storePostingAd()
            EventBus.getDefault().post(PostAdRefreshEvent())
            parentFragmentManager.popBackStack()
        } else {
            section.highlightErrors()
            // Only the price section gets this extra message; for other sections price is null and
            // the call is skipped.
            price?.setErrorText(getString(R.string.post_ad_price_invalid))
        }
    }

    /** The category's optional attributes. */
    private class OptionalDetailsView(context: Context) : PostAdAttributesSectionView(context, null) {
        init {
            setMode(false)
            // The listener tag ties this section to the additional options spoke class.
            setListenerTag(AdditionalOptionsSpokeLabelView::class.java)
        }

        override val headerResourceId: Int
            get() = R.string.additional_options

        override fun hasProperties(): Boolean = false
    }

    companion object {
        /**
         * The arguments carry "spoke" with a spoke view's class name, as onViewCreated reads it.
         */
        fun newInstance(args: Bundle): NextStepFragment {
            val fragment = NextStepFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
