/*
 * Shows a tooltip card with a title, a description, a button and a triangle pointer, placed next
 * to a target rectangle by writing margins into its own layout params and into the triangle's.
 * Construction inflates the child views and reads the anchor, the distance and the three texts
 * from styled XML attributes. The text setters push each value straight into its child view.
 * display() stores the anchor, works out the margins for the card and the triangle from the
 * target's coordinates, applies them and asks for a new layout. Any anchor other than 0 or 1 makes
 * display() throw IllegalStateException.
 */
package com.ebay.app.common.views.tooltip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ebay.app.R.styleable
import com.ebay.app.common.utils.views.ViewUtils
import com.ebay.elnelix.ca.R
import kotlinx.android.synthetic.main.tooltip_dialog_view.view.*

class ToolTipDialogView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    // 0: aligned with the target's left edge, 1: aligned with the target's right edge
    private var anchor: Int

    // Pixel offset from the styled dimension, truncated to Int; it is added to the target's y for
    // the card's top and is also the triangle's top offset inside the card.
    var toolTipDistance: Int = 0

    var titleText : String = ""
    set(value) {
        field = value
        tooltipViewTitleText.text = value
    }
    var descriptionText : String = ""
    set(value) {
        field = value
        tooltipViewDescriptionText.text = value
    }
    var buttonText : String = ""
    set(value) {
        field = value
        tooltipViewButton.text = value
    }

    // Inflation must come before the text assignments below, because each setter writes into an
    // inflated child view.
    init {
        inflate(context, R.layout.tooltip_dialog_view, this)

        val attributes = context.obtainStyledAttributes(attrs, styleable.ToolTipDialogView)

        // With no anchor attribute the default is 0, aligning with the target's left edge.
        anchor = attributes.getInt(styleable.ToolTipDialogView_anchor,
                0)
        toolTipDistance = attributes.getDimension(styleable.ToolTipDialogView_tooltip_distance,
                0f).toInt()
        titleText = attributes.getString(styleable.ToolTipDialogView_tooltip_title_text) ?: ""
        descriptionText = attributes.getString(styleable.ToolTipDialogView_tooltip_description_text) ?: ""
        buttonText = attributes.getString(styleable.ToolTipDialogView_tooltip_button_text) ?: ""

        // The TypedArray is recycled only after every attribute has been read from it.
        attributes.recycle()
    }

    /**
     * Displays the tooltip dialog in a location of a target.
     *
     * @param targetXCoordinate The x position of the anchor point.
     * @param targetYCoordinate The y position of the anchor point.
     * @param targetWidth The width of the anchor point.
     * @param targetHeight  The height of the anchor point.
     * @param anchorPosition  The alignment of the tooltip, it can be one of the predefined anchor
     * positions.
     */
    fun display(targetXCoordinate: Int,
                targetYCoordinate: Int,
                targetWidth: Int,
                targetHeight: Int,
                anchorPosition: Int) {
        visibility = View.VISIBLE

        this.anchor = anchorPosition

        val topMargin = calculateTopMargin(targetYCoordinate, targetHeight)
        val leftMargin = calculateLeftMargin(targetXCoordinate, targetWidth)
        val triangleTopMargin = calculateTriangleTopMargin(targetYCoordinate, targetHeight)
        val triangleLeftMargin = calculateTriangleLeftMargin(targetXCoordinate,
                targetWidth, leftMargin)

        setParentPosition(topMargin, leftMargin)
        setTrianglePosition(triangleTopMargin, triangleLeftMargin)

        // Changing fields of the existing layout params does not trigger a layout pass by itself,
        // so one is requested here.
        requestLayout()
    }

    // Example: y=500 and toolTipDistance=24 put the card's top at 524.
    private fun calculateTopMargin(y: Int, targetHeight: Int): Int {
        return when (anchor) {
            0, 1 -> y + toolTipDistance
            else -> throw IllegalStateException("Unknown anchor specification for the tooltip dialog view.")
        }

    }

    private fun calculateTriangleTopMargin(y: Int, targetHeight: Int): Int {
        return when (anchor) {
            0, 1 -> toolTipDistance
            else -> throw IllegalStateException(
                    "Unknown anchor specification for the tooltip view.")
        }
    }

    private fun setParentPosition(topMargin: Int, leftMargin: Int) {
        // The cast requires the view to be attached to a parent that gives it
        // FrameLayout.LayoutParams; otherwise it fails.
        with(layoutParams as FrameLayout.LayoutParams) {
            this.topMargin = topMargin
            this.leftMargin = leftMargin
        }
    }

    private fun setTrianglePosition(topMargin: Int, leftMargin: Int) {
        when (anchor) {
            0, 1 -> {
                tooltipTriangle.setPosition(0)
            }
            else -> tooltipTriangle.setPosition(2)
        }
        // These margins are relative to this FrameLayout, not to the target's coordinate space.
        with(tooltipTriangle.layoutParams as FrameLayout.LayoutParams) {
            this.topMargin = topMargin
            this.leftMargin = leftMargin
        }
    }

    // Anchor 0 lines up the card's left edge with the target's left edge. Anchor 1 lines up the
    // card's right edge with the target's right edge. Example for anchor 1: x=100, targetWidth=80
    // and a tooltip_width of 300 px give 180-300 = -120.
    private fun calculateLeftMargin(x: Int, targetWidth: Int): Int {
        when (anchor) {
            0 -> return x
            1 ->
                return (x + targetWidth) - ViewUtils.getDimensionPixelSize(this, R.dimen.tooltip_width)
            else -> throw IllegalStateException(
                    "Unknown anchor specification for the tooltip dialog view.")
        }
    }

    // Centres the triangle on the target's middle, measured from the card's left edge. Example:
    // anchoredX=-120, x=100, targetWidth=80 and a triangle width of 20 give 220+40-10 = 250. For
    // anchor 0, anchoredX equals x, so the result is 40-0-10 = 30.
    private fun calculateTriangleLeftMargin(x: Int, targetWidth: Int, anchoredX: Int): Int {
        return if (anchoredX < x) {
            (x - anchoredX + targetWidth / 2 -
                    ViewUtils.getDimensionPixelSize(this, R.dimen.tooltip_triangle_width) / 2)
        } else {
            (targetWidth / 2 - (anchoredX - x) -
                    ViewUtils.getDimensionPixelSize(this, R.dimen.tooltip_triangle_width) / 2)
        }
    }

    companion object
}
