/*
 * Subclasses fill in the label in onSlotSet, which setSlot calls after storing the slot, and send
 * the analytics through the two sendGa hooks. setDfpParams and setTabIndex only store their values
 * for subclasses to read. The tap listener is bound in onFinishInflate, so the label view must be
 * part of the inflated layout.
 */
package com.ebay.app.common.adDetails.views.adTabs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ebay.app.common.models.ad.adTabs.AdSlot
import com.ebay.app.sponsoredAd.models.DfpParamData
import com.ebay.elnelix.ca.R

/**
 * A tab of the ad details for one of the ad's slots: its label (icon and text); a tap opens it (a
 * web slot shows its page), another closes it. A link tapped in the page goes to the system.
 */
abstract class AdDetailsTabView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var slot: AdSlot? = null
        private set
    var dfpParamData: DfpParamData? = null
        private set
    var tabIndex = 0
        private set
    protected val labelIconView: ImageView by lazy { findViewById<ImageView>(R.id.ad_tab_label_icon) }
    /**
     * Reads and writes the label's TextView directly each time; nothing is cached.
     */
    protected var labelText: String?
        get() = findViewById<TextView>(R.id.ad_tab_label_text).text?.toString()
        set(value) {
            findViewById<TextView>(R.id.ad_tab_label_text).text = value
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.ad_tab_label).setOnClickListener { toggle() }
    }

    fun setSlot(slot: AdSlot) {
        this.slot = slot
        onSlotSet(slot)
    }

    fun setDfpParams(dfpParamData: DfpParamData) {
        this.dfpParamData = dfpParamData
    }

    fun setTabIndex(tabIndex: Int) {
        this.tabIndex = tabIndex
    }

    /**
     * Closing only hides the content, so the web view and its loaded page stay, and a later
     * opening reuses them without a reload. The expanded event is sent on every opening.
     */
    private fun toggle() {
        val content = findViewById<FrameLayout>(R.id.ad_tab_content)
        if (content.visibility == View.VISIBLE) {
            content.visibility = View.GONE
            return
        }
        val url = slot?.targetURL.orEmpty()
        // A web view is created only on the first opening and only for a slot with a target URL;
        // otherwise the content opens as it is.
        if (content.childCount == 0 && url.isNotEmpty()) {
            content.addView(WebView(context).apply {
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        sendGaOnAdTabClicked()
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString())))
                        // Returning true keeps the tab's web view on its page; each link it would
                        // follow is counted and handed to whatever app takes ACTION_VIEW.
                        return true
                    }
                }
                loadUrl(url)
            })
        }
        content.visibility = View.VISIBLE
        sendGaOnAdTabExpanded()
    }

    abstract fun onSlotSet(slot: AdSlot?)

    abstract fun sendGaOnAdTabClicked()

    abstract fun sendGaOnAdTabExpanded()
}
