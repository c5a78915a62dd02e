/*
 * A passive view that a presenter from the app-wide ad details component drives. It inflates a
 * layout with a header, a description and an attribute container, and exposes methods the
 * presenter calls to fill rows and dividers, toggle the header decoration and show or hide the
 * whole view. The presenter is bound when the view attaches to a window and released before it
 * detaches. Rows and dividers are appended to the container in call order, and clearContainer
 * empties it before a refill.
 */
package com.ebay.app.common.adDetails.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.extensions.hide
import com.ebay.app.common.utils.extensions.show
import com.ebay.elnelix.ca.R
import org.jetbrains.anko.textResource
import com.ebay.app.R as AppR

class AdDetailsAdditionalOptions @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), AdDetailsAdditionalOptionsView {

    /**
     * Looked up once per instance, when the view is constructed.
     */
    private val presenter = DefaultAppInstance.getInstance()
        .adDetailsComponent
        .getAdDetailsAdditionalOptionsPresenter()

    private val inflater = LayoutInflater.from(context)

    init {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById lookups below can reach them.
        inflater.inflate(R.layout.ad_details_additional_options, this, true)
    }

    override fun showHeaderDecoration() {
        // The header line and the check icon on the title are shown together, and
        // hideHeaderDecoration removes both.
        findViewById<View>(AppR.id.additional_option_header_line).show()
        findViewById<TextView>(AppR.id.additional_options_title)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_orange_check, 0, 0, 0)
    }

    override fun addAttributeDivider() {
        // The divider is inflated straight into the container, so it lands after the rows added so
        // far.
        inflater.inflate(R.layout.dotted_divider, findViewById<LinearLayout>(AppR.id.attribute_container), true)
    }

    override fun addAttributeView(iconResId: Int, label: String) {
        // attachToRoot is false, so the row gets the container's layout params but is added only
        // after its label and icon are set.
        val attributeView = inflater.inflate(R.layout.ad_details_additional_options_row, findViewById<LinearLayout>(AppR.id.attribute_container), false)
        attributeView.findViewById<TextView>(AppR.id.attribute_label).text = label
        attributeView.findViewById<TextView>(AppR.id.attribute_label).apply {
            // The icon goes at the start edge, which is the left in left-to-right layouts. The 0
            // values leave the other sides without a drawable.
            setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
        }
        findViewById<LinearLayout>(AppR.id.attribute_container).addView(attributeView)
    }

    override fun hideHeaderDecoration() {
        findViewById<View>(AppR.id.additional_option_header_line).hide()
        // Zero for every side clears the check icon set in showHeaderDecoration.
        findViewById<TextView>(AppR.id.additional_options_title).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

    }

    override fun showView() {
        this.show()
    }

    override fun clearContainer() {
        findViewById<LinearLayout>(AppR.id.attribute_container).removeAllViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        // The presenter is detached before the superclass call, so it drops its view reference
        // while the view is still attached.
        presenter.detachView()
        super.onDetachedFromWindow()
    }

    override fun setDescription(description: Int) {
        // The argument is a string resource id, not literal text.
        findViewById<TextView>(AppR.id.additional_options_description).textResource = description
    }

    override fun hideView() {
        this.hide()
    }
}
