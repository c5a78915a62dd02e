/*
 * Shows one attribute section of an ad's details as a header followed by groups of items, with a
 * presenter deciding what to show. The presenter is created with this view as its callback and
 * drives it through the interface methods to set the header text, add group headers, add items,
 * and show or hide the section. groupMapping links each group key to the items container inside
 * that group's header layout. A group's header must therefore be added before its items, and items
 * for a key with no header are dropped.
 */
package com.ebay.app.adDetailsAttributes.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ebay.app.adDetailsAttributes.models.CategoryAttributeGroup
import com.ebay.app.adDetailsAttributes.models.GroupIconMap
import com.ebay.app.adDetailsAttributes.presenters.AdDetailsAttributeSectionPresenter
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.ViewUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ebay.elnelix.ca.R

class AdDetailsAttributesSection @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AdDetailsAttributeSectionPresenter.AdDetailsAttributesSectionInterface {

    /**
     * Nullable, but init always assigns it, so initSection reaches the presenter.
     */
    private var presenter: AdDetailsAttributeSectionPresenter? = null

    /**
     * Adding a header twice with the same key replaces the entry, so later items go to the newer
     * container.
     */
    private val groupMapping = HashMap<String, ViewGroup>()

    init {
        LayoutInflater.from(context).inflate(R.layout.ad_details_attributes_section_header, this, true)
        // Runs after inflation so that presenter callbacks can already find section_container and
        // the header label.
        presenter = AdDetailsAttributeSectionPresenter(this)
    }

    fun initSection(ad: Ad, section: CategoryAttributeGroup) = presenter?.initSection(ad, section)

    override fun removeViews() {
        findViewById<LinearLayout>(R.id.section_container).removeAllViews()
    }

    fun addAttributesGroupHeaderView(groupKey: String, label: String, iconRes: Int) {
        // Inflates with attachToRoot set to false so the container's layout params apply, then
        // adds the view on the next lines.
        val layout = LayoutInflater.from(context).inflate(R.layout.ad_details_attributes_group_header, findViewById<LinearLayout>(R.id.section_container), false)
        val labelView = layout.findViewById<TextView>(R.id.group_header_label)
        labelView.text = label
        val icon = layout.findViewById<ImageView>(R.id.group_header_icon)
        icon.setImageResource(iconRes)
        findViewById<LinearLayout>(R.id.section_container).addView(layout)
        groupMapping[groupKey] = layout.findViewById(R.id.group_items_container)
    }

    fun addAttributesGroupItem(groupKey: String, label: String, iconRes: Int) {
        val itemsContainer = groupMapping[groupKey]
        // A missing container means no header exists for this key, so the item is skipped without
        // error.
        if (itemsContainer != null) {
            val layout = LayoutInflater.from(context).inflate(R.layout.ad_details_attributes_group_state_item, itemsContainer, false)
            val labelView = layout.findViewById<TextView>(R.id.label)
            labelView.text = label
            val icon = layout.findViewById<ImageView>(R.id.icon)
            icon.setImageResource(iconRes)
            // An iconRes of 0 hides the icon, which happens when getGroupIcon finds no entry for a
            // name.
            ViewUtils.setVisible(icon, iconRes != 0)
            itemsContainer.addView(layout)
        }
    }

    fun setAttributesSectionHeaderText(label: String) {
        val sectionHeader = findViewById<TextView>(R.id.section_header_label)
        sectionHeader.text = label
    }

    override fun setSectionHeaderText(label: String) {
        setAttributesSectionHeaderText(label)
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun addGroupItem(groupKey: String, label: String, iconRes: Int) {
        addAttributesGroupItem(groupKey, label, iconRes)
    }

    override fun addGroupHeader(groupKey: String, label: String, iconRes: Int) {
        addAttributesGroupHeaderView(groupKey, label, iconRes)
    }

    override fun getGroupIcon(name: String): Int {
        // Unknown group names give 0, meaning no drawable.
        return GroupIconMap.getIcons().getOrElse(name, { 0 })
    }

    override fun getGroupItemIcon(value: Boolean): Int {
        // A boolean attribute is shown as a yes or no drawable.
        return if (value) R.drawable.ic_yes else R.drawable.ic_no
    }
}
