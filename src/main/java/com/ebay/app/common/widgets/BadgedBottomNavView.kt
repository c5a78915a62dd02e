/*
 * Extends the bottom navigation bar so a number badge can be attached to any menu item's view on
 * demand. getBadgeView() either returns the badge already under that item or inflates one and adds
 * it to the item, so later calls reuse the same view. setBadgeNumber() and removeBadgeNumber()
 * both work through it, showing or hiding that badge.
 */
package com.ebay.app.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ebay.app.R.id
import com.ebay.app.common.utils.views.ViewUtils
import com.ebay.elnelix.ca.R
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView

class BadgedBottomNavView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0)
    : BottomNavigationView(context, attrs, defStyleAttr) {

    fun setBadgeNumber(menuItemId: Int, badgeNumber: Int) {
        // Counts of zero or less return early and leave any existing badge's text and visibility
        // unchanged; removeBadgeNumber hides it.
        if (badgeNumber <= 0) return
        getBadgeView(menuItemId).apply {
            text = badgeNumber.toString()
            ViewUtils.show(this)
        }
    }

    fun getBadgeView(menuItemId: Int): TextView {
        val navBarItemView = findViewById<BottomNavigationItemView>(menuItemId)

        // Looking up the existing badge first keeps repeated calls from adding a second badge to
        // the same item.
        if (navBarItemView != null && navBarItemView.findViewById<TextView>(id.badgeTextView) != null) {
            return navBarItemView.findViewById(id.badgeTextView)
        } else {
            // Passing false inflates against this view's layout params without attaching the badge
            // here, since it is added to the item view instead.
            val badgeLayout: View = LayoutInflater.from(context).inflate(R.layout.badge, this, false)

            // When no item view has this id, the badge is returned unattached, so text or
            // visibility set on it is never shown.
            return if (navBarItemView == null) {
                badgeLayout.findViewById<TextView>(id.badgeTextView)
            } else {
                navBarItemView.addView(badgeLayout)
                badgeLayout.findViewById<TextView>(id.badgeTextView)
            }
        }
    }

    fun removeBadgeNumber(menuItemId: Int) {
        ViewUtils.hide(getBadgeView(menuItemId))
    }
}
