/*
 * Provides a bottom bar view that, when tapped, opens a given URL in a custom tab through a client
 * it creates on demand. setClickAction registers the tap handler and creates the client ahead of
 * time. When the view leaves the window, the client is destroyed and cleared, and the next tap
 * builds a new one. show and hide set visibility directly, while conditionallyShow hands the
 * decision to a presenter that is built on first use.
 */
package com.ebay.app.xpromo.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ebay.app.common.chromeCustomTabs.ClassifiedsCustomTabClient
import com.ebay.app.xpromo.presenters.XPromoBrowseBarCaPresenter
import com.ebay.elnelix.ca.R

class XPromoBrowseBarCa @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), XPromoBrowseBar {

    private var classifiedsCustomTabClient: ClassifiedsCustomTabClient? = null

    private val presenter by lazy {
        XPromoBrowseBarCaPresenter(this)
    }

    init {
        inflate(context, R.layout.cross_promotion_bottom_bar_inner, this)
    }

    private fun initializeCustomTabClient() {
        // The null check means repeated calls reuse one client until it is destroyed.
        if (classifiedsCustomTabClient == null) {
            classifiedsCustomTabClient = ClassifiedsCustomTabClient(context)
        }
    }

    private fun launchCustomTab(moveUrl: String) {
        // The client may have been destroyed on detach, so it is rebuilt here before launching.
        initializeCustomTabClient()
        classifiedsCustomTabClient?.launch(moveUrl)
    }

    private fun destroyCustomTabClient() {
        classifiedsCustomTabClient?.destroy()
        // Clearing the reference lets the next launch or setClickAction create a fresh client.
        classifiedsCustomTabClient = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyCustomTabClient()
    }

    override fun setClickAction(moveUrl: String) {
        setOnClickListener { launchCustomTab(moveUrl) }
        initializeCustomTabClient()
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun conditionallyShow(currentCategoryId: String) {
        presenter.conditionallyShow(currentCategoryId)
    }

    override fun hide() {
        // GONE also removes the bar from layout, so it takes up no space.
        visibility = View.GONE
    }

}
