/*
 * Fills one attribute section of the ad details through its view interface. initSection clears the
 * view and walks the group's sub-groups in order. For each sub-group it adds rows only for
 * attributes that have a selected option on the ad. The view supplies the icons and decides how to
 * show or hide the section.
 */
package com.ebay.app.adDetailsAttributes.presenters

import com.ebay.app.adDetailsAttributes.models.CategoryAttributeGroup
import com.ebay.app.adDetailsAttributes.models.CategoryAttributeGroupItem
import com.ebay.app.common.models.ad.Ad

/**
 * Fills a section of the ad details from a category's attribute group: a header a sub-group, with a
 * yes/no row for each of its attributes the ad has. A section without any such row hides.
 */
class AdDetailsAttributeSectionPresenter(private val view: AdDetailsAttributesSectionInterface) {

    fun initSection(ad: Ad, section: CategoryAttributeGroup) {
        view.removeViews()
        view.setSectionHeaderText(section.localizedName ?: "")
        // Keyed by attribute name; if the ad lists a name twice, the last entry wins.
        val attributes = ad.attributeDataList.associateBy { it.name }
        var shown = false
        // Only SUBGROUP items at the top level are read; ATTRIBUTE items placed directly in the
        // section are ignored.
        section.items.orEmpty().filter { it.type == CategoryAttributeGroupItem.Type.SUBGROUP }.forEach { subgroup ->
            val items = subgroup.items.orEmpty().filter { it.type == CategoryAttributeGroupItem.Type.ATTRIBUTE && attributes[it.name]?.selectedOption != null }
            if (items.isNotEmpty()) {
                // A missing name becomes an empty key, which is used for both the header's icon
                // and the rows.
                val key = subgroup.name ?: ""
                view.addGroupHeader(key, subgroup.localizedName ?: "", view.getGroupIcon(key))
                items.forEach {
                    // getValue cannot fail here, since the filter kept only names found in the
                    // map.
                    val attribute = attributes.getValue(it.name)
                    view.addGroupItem(key, it.localizedName ?: "", view.getGroupItemIcon(attribute.getBooleanOption(attribute.selectedOption)))
                }
                shown = true
            }
        }
        if (shown) view.show() else view.hide()
    }

    interface AdDetailsAttributesSectionInterface {
        fun removeViews()
        fun setSectionHeaderText(label: String)
        fun show()
        fun hide()
        fun addGroupItem(groupKey: String, label: String, iconRes: Int)
        fun addGroupHeader(groupKey: String, label: String, iconRes: Int)
        fun getGroupIcon(name: String): Int
        fun getGroupItemIcon(value: Boolean): Int
    }
}
