/*
 * Shows the price spoke label. It passes postingAd and metadata to a presenter to get its validity
 * and summary text. When a PostAdCategoryIdSelected event is received through the subscribed
 * handler, the new category id goes to that presenter. The presenter receives this view as
 * PriceSpokeLabelViewInterface, and setVisible maps to ViewUtils.setVisible.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.postAd.events.PostAdCategoryIdSelected
import com.ebay.app.postAd.presenters.PriceSpokeLabelViewPresenter
import com.ebay.elnelix.ca.R
import org.greenrobot.eventbus.Subscribe

class PriceSpokeLabelView(context: Context, attrs: AttributeSet) : SpokeLabelView(context, attrs), PriceSpokeLabelViewPresenter.PriceSpokeLabelViewInterface {

    override fun getOnClickListener(): View.OnClickListener {
        return SpokeLabelClickListener(this)
    }

    @Subscribe
    override fun onEvent(event: PostAdCategoryIdSelected) {
        presenter.onCategorySelected(event.categoryId)
    }

    override fun setVisible(shouldShow: Boolean) {
        ViewUtils.setVisible(this, shouldShow)
    }

    override fun isValid(): Boolean {
        return presenter.isValid(postingAd, metadata)
    }

    override fun getSpokeSummaryText(): String {
        return presenter.getSpokeSummaryText(postingAd, metadata)
    }

    override fun getHint(): Int {
        return R.string.Price
    }

    /**
     * Lazy creation means the presenter is built on first use, after construction, so the view it
     * receives is complete.
     */
    private val presenter: PriceSpokeLabelViewPresenter by lazy {
        PriceSpokeLabelViewPresenter(this)
    }
}
