/*
 * Shows a tooltip bubble inside an overlay that fills its parent, placed beside a target rectangle
 * and closed by a click anywhere on the overlay. The anchor code and the text are read once from
 * XML attributes at construction. The anchor picks the bubble drawable, a tinted copy used as the
 * shadow, and the text paddings. display() stretches the overlay, measures the bubble, and turns
 * the target's x, y, width and height into margins using formulas that depend on the anchor.
 * dismiss() hides the overlay and runs onDismiss.
 */
package com.ebay.app.common.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.elnelix.ca.R
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip
import kotlin.math.max

class TooltipView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Runs after the overlay is hidden, whether dismiss() was called directly or by a click. The
     * default does nothing.
     */
    var onDismiss: (() -> Unit) = {}

    private val contentView: View
    /**
     * One of the companion constants. Any other value sets no background in setAnchor, but it
     * makes display() throw.
     */
    private var anchor: Int = 0
    private var text: String = ""

    init {
        // The view is inflated without attaching so that addView below adds it exactly once. The
        // layout params it gets here are the ones display() later casts and changes.
        contentView = LayoutInflater.from(context).inflate(R.layout.tooltip_view, this, false)
        addView(contentView)

        // parsing the attributes (index 0: anchor, index 1: text) and initialising the view
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TooltipView)
        // If an attribute is absent, the anchor defaults to 0 (LEFT_TOP) and the text defaults to
        // empty.
        setAnchor(typedArray?.getInt(0, 0) ?: 0)
        setText(typedArray?.getString(1).orEmpty())

        // Recycling must come after both reads, because the typed array cannot be used afterwards.
        typedArray.recycle()

        // set click listener to allow user close the tooltip by a click
        isClickable = true
        setOnClickListener { dismiss() }
    }

    ///*------------------------------------------------------------------------------------------*/
    /** Public interface */
    ///*------------------------------------------------------------------------------------------*/

    fun display(x: Int, y: Int, width: Int, height: Int) {
        // This assumes the view already has layout params, which in practice means it has been
        // added to a parent.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        visibility = View.VISIBLE

        // setting maximum width for tooltip text
        contentView.measure(
                View.MeasureSpec.makeMeasureSpec(contentView.layoutParams.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED
        )

        // updating the position of tooltip content
        (contentView.layoutParams as FrameLayout.LayoutParams).apply {
            // Both helpers depend on measuredHeight and on anchor, so the measure call above must
            // run first. For example, with LEFT_TOP, y=100, height=40 at density 1, topMargin is
            // 100+40+4=144.
            topMargin = calculateTopMargin(y, height)
            leftMargin = calculateLeftMargin(x, width)
        }
        // The margins are changed in place, so a new layout pass is needed to apply them.
        requestLayout()
    }

    fun dismiss() {
        visibility = View.GONE
        onDismiss()
    }

    ///*------------------------------------------------------------------------------------------*/
    /** Misc */
    ///*------------------------------------------------------------------------------------------*/

    private fun setAnchor(anchor: Int) {
        this.anchor = anchor

        // setting up the tooltip view
        when (anchor) {
            // Each anchor gives 24dp of padding to exactly one side of the text and 16dp to the
            // other three. The values are passed in dp.
            LEFT_TOP -> setBackgroundAndPaddings(R.drawable.tooltip_left_top, 16, 24, 16, 16)
            RIGHT_TOP -> setBackgroundAndPaddings(R.drawable.tooltip_right_top, 16, 24, 16, 16)
            LEFT_BOTTOM -> setBackgroundAndPaddings(R.drawable.tooltip_left_bottom, 16, 16, 16, 24)
            RIGHT_BOTTOM -> setBackgroundAndPaddings(R.drawable.tooltip_right_bottom, 16, 16, 16, 24)
            TOP_RIGHT -> setBackgroundAndPaddings(R.drawable.tooltip_top_right, 16, 16, 24, 16)
            TOP_LEFT -> setBackgroundAndPaddings(R.drawable.tooltip_top_left, 24, 16, 16, 16)
            BOTTOM_RIGHT -> setBackgroundAndPaddings(R.drawable.tooltip_bottom_right, 16, 16, 24, 16)
            BOTTOM_LEFT -> setBackgroundAndPaddings(R.drawable.tooltip_bottom_left, 24, 16, 16, 16)
        }
    }

    private fun setText(text: String) {
        this.text = text
        findViewById<TextView>(R.id.tooltipViewText).text = text
    }

    private fun setBackgroundAndPaddings(tooltipResId: Int, leftPadding: Int, topPadding: Int,
            rightPadding: Int, bottomPadding: Int) {
        findViewById<View>(R.id.tooltipViewTooltip).setBackgroundResource(tooltipResId)
        // The shadow reuses the bubble shape but is tinted with a single color.
        findViewById<View>(R.id.tooltipViewTooltipShadow).background =
            getTintedDrawable(tooltipResId, R.color.iconEnabledLightBackground)

        setTooltipPadding(leftPadding, topPadding, rightPadding, bottomPadding)
    }

    private fun getTintedDrawable(resId: Int, colorId: Int): Drawable {
        // The drawable comes from the application context rather than this view's context.
        val drawable = AppContextHolder.getContext().getResources().getDrawable(resId)
        if (colorId != 0) {
            drawable.setTint(AppContextHolder.getContext().getResources().getColor(colorId))
        }
        return drawable
    }

    private fun setTooltipPadding(left: Int, top: Int, right: Int, bottom: Int) {
        with(findViewById<TextView>(R.id.tooltipViewText)) {
            // dip() converts the dp values to pixels for the current screen density.
            setPadding(context.dip(left), context.dip(top), context.dip(right), context.dip(bottom))
        }
    }

    ///*------------------------------------------------------------------------------------------*/
    /** Calculations */
    ///*------------------------------------------------------------------------------------------*/

    private fun calculateTopMargin(top: Int, height: Int) = context.run {
        when (anchor) {
            LEFT_TOP, RIGHT_TOP -> top + height + dip(4)
            // For bottom anchors, the bubble is placed above the target by its measured height
            // plus 4dp. The result is clamped at 0 so it stays inside the overlay.
            LEFT_BOTTOM, RIGHT_BOTTOM -> max(0, top - contentView.measuredHeight - dip(4))
            TOP_RIGHT, TOP_LEFT -> max(0, top + height / 2 - dip(35))
            BOTTOM_RIGHT, BOTTOM_LEFT -> max(0, top - contentView.measuredHeight + height / 2 + dip(35))
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip view.")
        }
    }

    private fun calculateLeftMargin(left: Int, width: Int) = context.run {
        when (anchor) {
            // For example, with x=50, width=60 at density 1, the margin is 50+30-21=59. This puts
            // a point 21dp into the bubble over the target's horizontal center.
            LEFT_TOP, LEFT_BOTTOM -> max(0, left + width / 2 - dip(21))
            // The tooltip_width dimension is used here in place of the bubble's measured width.
            RIGHT_TOP, RIGHT_BOTTOM -> max(0, left - dimen(R.dimen.tooltip_width) + width / 2 + dip(35))
            TOP_RIGHT, BOTTOM_RIGHT -> max(0, left - dimen(R.dimen.tooltip_width))
            TOP_LEFT, BOTTOM_LEFT -> max(0, left + width)
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip view.")
        }
    }

    ///*------------------------------------------------------------------------------------------*/
    /** Constants */
    ///*------------------------------------------------------------------------------------------*/

    companion object {
        /**
         * These values are matched against the integer read from the XML anchor attribute.
         */
        const val LEFT_TOP = 0
        const val RIGHT_TOP = 1
        const val LEFT_BOTTOM = 2
        const val RIGHT_BOTTOM = 3
        const val TOP_RIGHT = 4
        const val TOP_LEFT = 5
        const val BOTTOM_RIGHT = 6
        const val BOTTOM_LEFT = 7
    }

}
