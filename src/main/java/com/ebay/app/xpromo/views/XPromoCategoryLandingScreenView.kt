/*
 * Builds a cross-promotion banner in code with Anko: a full-width image on top, and below it a row
 * holding up to three lines of promo text, a logo and a click-out icon. The view starts gone. The
 * presenter, which gets this view when it is created, drives it through display() and the internal
 * show, hide and setClickEvent hooks. The view registers itself as a lifecycle observer so that
 * onDestroy releases the presenter.
 */
package com.ebay.app.xpromo.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet.CHAIN_SPREAD_INSIDE
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import com.ebay.app.common.utils.ActivityUtils
import com.ebay.app.messageBoxSdk.activities.LifecycleAwareComponent
import com.ebay.app.xpromo.presenters.XPromoCategoryLandingScreenPresenter
import com.ebay.elnelix.ca.R
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.LEFT
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.RIGHT
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView

class XPromoCategoryLandingScreenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : ConstraintLayout(context, attrs, defStyle), LifecycleAwareComponent {

    /**
     * Property initializers run before the init block, so the presenter receives this view before
     * any child view exists.
     */
    private val presenter = XPromoCategoryLandingScreenPresenter(this)
    private val bannerImage: ImageView
    private val promoText: TextView
    private val logo: ImageView
    private val clickout: ImageView

    init {
        // The view stays GONE and takes no space until show() is called.
        hide()
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

        bannerImage = imageView {
            id = R.id.cross_promotion_lifestyle_banner
            // Tablets get their own banner drawable, and FIT_XY stretches it to the fixed 88dp by
            // full-width box set below.
            imageResource = if (ActivityUtils.isTablet()) R.drawable.lifestyle_banner_backgorund_image_tablet else R.drawable.lifestyle_banner_backgorund_image
            scaleType = ImageView.ScaleType.FIT_XY
        }

        promoText = textView {
            id = R.id.cross_promotion_title_text
            textResource = R.string.MoveCrossPromotionLandingScreen
            ellipsize = TextUtils.TruncateAt.END
            textColorResource = (R.color.textPrimaryLightBackground)
            // Text past three lines is cut off with an ellipsis at the end, so the row height
            // stays bounded.
            maxLines = 3
            textSize = 14f
        }

        logo = imageView {
            id = R.id.cross_promotion_logo
            imageResource = R.drawable.ic_move_cross_promotion_srp_logo
        }

        clickout = imageView {
            id = R.id.cross_promotion_clickout
            imageResource = R.drawable.ic_click_out_24dp
        }
        // Tints the click-out icon with the same colour resource as the promo text.
        clickout.setColorFilter(resources.getColor(R.color.textPrimaryLightBackground))

        applyConstraintSet {
            bannerImage {
                connect(
                        TOP to TOP of PARENT_ID margin dip(0),
                        LEFT to LEFT of PARENT_ID margin dip(0),
                        RIGHT to RIGHT of PARENT_ID margin dip(0),
                        BOTTOM to TOP of promoText margin dip(16)
                )
                // The banner's bottom is tied to the text's top with a 16dp gap, so the banner
                // sits above the text row.
                height = dip(88)
                width = matchParent
            }

            promoText {
                connect(
                        START to START of PARENT_ID margin dip(16),
                        END to START of logo margin dip(16),
                        BOTTOM to BOTTOM of PARENT_ID margin dip(16)
                )
                // A width of 0dp stretches the text between the parent's start and the logo. For
                // example, on a 360dp-wide parent it gets 360 - 16 - 16 - 70 - 8 - 24 - 16 =
                // 210dp.
                width = dip(0)
                horizontalChainStyle = CHAIN_SPREAD_INSIDE
            }

            // Vertically centred on the promo text
            logo {
                connect(
                        TOP to TOP of promoText margin dip(0),
                        BOTTOM to BOTTOM of promoText margin dip(0),
                        END to START of clickout margin dip(8)
                )
                width = dip(70)
                height = dip(24)
                horizontalChainStyle = CHAIN_SPREAD_INSIDE
            }

            // Vertically centred on the promo text
            clickout {
                connect(
                        TOP to TOP of promoText margin dip(0),
                        BOTTOM to BOTTOM of promoText margin dip(0),
                        END to END of PARENT_ID margin dip(16)
                )
                width = dip(24)
                height = dip(24)
                horizontalChainStyle = CHAIN_SPREAD_INSIDE
            }
        }

        // Without this registration, onDestroy would never run and the presenter would not be
        // destroyed.
        lifecycle.addObserver(this)
    }

    fun display() {
        presenter.display()
    }

    /**
     * The presenter is destroyed before the superclass handles destruction.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    internal fun hide() {
        visibility = View.GONE
    }

    internal fun setClickEvent() {
        // The listener is set on the whole view, so a tap anywhere on the banner fires it, not
        // only a tap on the icon.
        setOnClickListener(ClickoutClickListener(this))
    }

    internal fun show() {
        visibility = View.VISIBLE
    }
}
