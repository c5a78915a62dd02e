/*
 * Shows the additional-options row of the posting form, which starts hidden and is always valid.
 * Its summary text comes from a lazily made presenter that gets the posting metadata from two
 * places: an EventBus event when the fetch succeeds, and the metadata the form holds, read again
 * on each summary request. The summary is built from the posting ad.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.postAd.events.PostMetadataFetchSuccessEvent
import com.ebay.app.postAd.views.presenters.AdditionalOptionsSpokeLabelViewPresenter
import com.ebay.elnelix.ca.R
import org.greenrobot.eventbus.Subscribe

class AdditionalOptionsSpokeLabelView(context: Context, attrs: AttributeSet) : SpokeLabelView(context, attrs), AdditionalOptionsSpokeLabelViewPresenter.AdditionalOptionsSpokeLabelViewInterface {

    /**
     * The presenter is built on first use, not while the view is constructed, and it keeps this
     * view as its interface.
     */
    private val presenter:AdditionalOptionsSpokeLabelViewPresenter by lazy{
        AdditionalOptionsSpokeLabelViewPresenter(this)
    }

    init {
        initView()
        // The row stays hidden until some caller sets it visible.
        setVisible(false)
    }

    override fun getHint(): Int {
        return R.string.additional_options
    }

    /**
     * This row never reports itself invalid, so it cannot fail the form's check.
     */
    override fun isValid(): Boolean {
        return true
    }

    override fun getOnClickListener(): View.OnClickListener {
        return SpokeLabelClickListener(this)
    }

    override fun getSpokeSummaryText(): String {
        // The form's view made anew after a step hears no metadata event: the activity holds the metadata.
        presenter.setMetadata(getMetadata())
        val ad: Ad = getPostingAd()
        // Metadata is set on the presenter just above, so the summary always uses the latest held
        // metadata, even if the event never arrived.
        return presenter.getSummaryText(ad)
    }

    /**
     * EventBus calls this for each success event posted while this view is registered, and it
     * replaces the presenter's metadata.
     */
    @Subscribe
    fun onEvent(event: PostMetadataFetchSuccessEvent) {
        presenter.setMetadata(event.metadata)
    }

    override fun setVisible(visible: Boolean) {
        ViewUtils.setVisible(this, visible)
    }
}
