/*
 * Draws a horizontal progress bar as two rounded rectangles: a full-width track in the background
 * color, with a bar over it whose width is the fraction of the padded content width. Colors,
 * corner radius and fraction start from resource defaults. XML attributes read once during
 * construction can override them, and the properties can change them later. The color and radius
 * setters only redraw, while the fraction setter requests layout because onMeasure is where both
 * rectangles are sized; onDraw just paints the cached rectangles.
 */
package com.ebay.app.common.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.ebay.app.R.styleable
import com.ebay.app.common.utils.extensions.getColor
import com.ebay.app.common.utils.extensions.getDimension
import com.ebay.elnelix.ca.R

class RoundedProgressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * The color properties below are initialized later; init assigns the paints' colors.
     */
    private val foregroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val foregroundRectF = RectF()
    private val backgroundRectF = RectF()

    var foregroundThemeColor: Int = this@RoundedProgressView.getColor(R.color.elnelix_purple)
        set(value) {
            field = value
            foregroundPaint.color = value
            invalidate()
        }

    var backgroundThemeColor: Int = this@RoundedProgressView.getColor(R.color.grey_ui_light)
        set(value) {
            field = value
            backgroundPaint.color = value
            invalidate()
        }

    var radius: Float = this@RoundedProgressView.getDimension(R.dimen.spacingXXSmall)
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Kept between 0 and 1, so 1.4 becomes 1 and -0.2 becomes 0; requestLayout is used rather than
     * invalidate because the foreground width is only recomputed in onMeasure.
     */
    var fraction: Float = 0f
        set(value) {
            field = Math.min(Math.max(value, 0f), 1f)
            requestLayout()
        }

    init {
        // The paints are created before the default colors are assigned
        foregroundPaint.color = foregroundThemeColor
        backgroundPaint.color = backgroundThemeColor

        attrs?.let {
            initAttributes(context, attrs)
        }
    }

    private fun initAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, styleable.RoundedProgressView)

        // Attribute indices within styleable.RoundedProgressView
        foregroundThemeColor = typedArray.getColor(1, foregroundThemeColor)
        backgroundThemeColor = typedArray.getColor(0, backgroundThemeColor)
        // -1 marks the attribute as absent, so the resource default radius stays unless the XML
        // gives a size.
        radius = typedArray.getDimensionPixelSize(3, -1).takeIf { it != -1 }?.toFloat() ?: radius
        fraction = typedArray.getFloat(2, fraction)

        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.apply {
            // The track is drawn first so the foreground bar paints over it.
            drawRoundRect(backgroundRectF, radius, radius, backgroundPaint)
            drawRoundRect(foregroundRectF, radius, radius, foregroundPaint)
        }
    }

    /**
     * Takes the spec size whatever the mode, so the view fills what it is offered; with width 200,
     * padding 10 on each side and fraction 0.25, the content is 180 and the bar spans 10 to 55.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec) - paddingStart - paddingEnd
        val heightSize = MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom

        foregroundRectF.set(paddingStart.toFloat(),
                paddingTop.toFloat(),
                paddingStart + widthSize * fraction,
                paddingTop + heightSize.toFloat())

        backgroundRectF.set(paddingStart.toFloat(),
                paddingTop.toFloat(),
                paddingStart + widthSize.toFloat(),
                paddingTop + heightSize.toFloat())

        setMeasuredDimension(widthSize + paddingStart + paddingEnd, heightSize + paddingTop + paddingBottom)
    }

    companion object
}
