/*
 * Builds a search-results promotion row that starts hidden and creates a logo and a clickout icon
 * in code. A constraint set places both icons at the parent's bottom-end corner. Display requests
 * go to CrossPromotionSearchViewPresenterCa, which gets this view when it is constructed. The
 * presenter can then drive the row through the internal hide, show and setClickUrl methods. The
 * clickout icon is tinted with the primary text colour.
 */
package com.ebay.app.search.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.presenters.CrossPromotionSearchViewPresenterCa
import com.ebay.elnelix.ca.R

import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView

class CrossPromotionSearchViewCa @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : XPromoSearchView(context, attrs, defStyle) {

    /**
     * Initializers run in declaration order, so the presenter receives this view before the init
     * block has built logo and clickout.
     */
    private val presenter = CrossPromotionSearchViewPresenterCa(this)
    private val logo: ImageView
    private val clickout: ImageView

    init {
        // The row starts GONE and takes no space until show is called.
        hide()
        layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        logo = imageView {
            id = R.id.cross_promotion_logo
            imageResource = R.drawable.ic_move_cross_promotion_srp_logo
        }

        clickout = imageView {
            id = R.id.cross_promotion_clickout
            imageResource = R.drawable.ic_click_out_24dp
        }

        clickout.setColorFilter(resources.getColor(R.color.textPrimaryLightBackground))

        // The logo's bottom sits on the parent's bottom and its end sits 2dp before the clickout's
        // start. The clickout is centred on the logo's top and bottom, with its end at the
        // parent's end, so the pair sits together in the bottom-end corner.
        applyConstraintSet {
            logo {
                connect(
                        BOTTOM to BOTTOM of PARENT_ID margin dip(0),
                        END to START of clickout margin dip(2)
                )
                f(dip(70))
                c(dip(24))
                b(1)
            }

            clickout {
                connect(
                        TOP to TOP of logo margin dip(0),
                        BOTTOM to BOTTOM of logo margin dip(0),
                        END to END of PARENT_ID margin dip(0))
                b(1)
            }
        }

    }

    internal fun hide() {
        visibility = View.GONE
    }

    internal fun show() {
        visibility = View.VISIBLE
    }

    /**
     * Passes the URL to the inherited setCrossPromotionUrl.
     */
    internal fun setClickUrl(moveCrossPromotionUrl: String) {
        setCrossPromotionUrl(moveCrossPromotionUrl)
    }

    /**
     * Every display call is handed unchanged to the presenter, which decides how this view
     * responds.
     */
    override fun display(ad: Ad?, pageType: AdListRecyclerViewAdapter.PageType) {
        presenter.display(ad, pageType)
    }
}
