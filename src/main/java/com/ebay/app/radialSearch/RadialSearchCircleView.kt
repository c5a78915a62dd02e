/*
 * Draws a circle, filled and then outlined, centred in the view's padded area, with a radius that
 * can be scaled relative to the largest circle that fits. onMeasure records that fitting radius
 * and the centre in a CircleProperties holder. onDraw reads the holder. The public properties are
 * backed by the two paints or by the holder, so setting them changes what is drawn and redraws the
 * view.
 */
package com.ebay.app.radialSearch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ebay.app.R

/**
 * Draws a filled, stroked circle centred in the view's padded area.
 */
class RadialSearchCircleView: View {
    private val circleFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    var circleStrokeWidth = 0f
        get() = circleStrokePaint.strokeWidth
        set(value) {
            field = value
            circleStrokePaint.strokeWidth = value
            invalidate()
        }
    private val circleStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    /**
     * Scale is stored as the ratio of drawn radius to fitted radius. If the fitted radius is 100
     * and the scale is set to 0.5, the drawn radius becomes 50 and reading the scale gives 0.5
     * back. While either radius is zero, reading the scale gives 1.0.
     */
    var circleScale = 1.0
        get() = if (circleProperties.baseRadius == 0.0 || circleProperties.scaledRadius == 0.0) 1.0 else
            circleProperties.baseRadius / circleProperties.scaledRadius
        set(value) {
            field = value
            val previousRadius = circleProperties.baseRadius
            circleProperties.baseRadius = circleProperties.scaledRadius * value
            if (circleProperties.baseRadius != previousRadius) {
                invalidate()
            }
        }

    var circleColor = Color.WHITE
        get() = circleFillPaint.color
        set(value) {
            field = value
            circleFillPaint.color = value
            invalidate()
        }

    var circleStrokeColor = Color.GRAY
        get() = circleStrokePaint.color
        set(value) {
            field = value
            circleStrokePaint.color = value
            invalidate()
        }
    private val circleProperties = CircleProperties()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        // Runs after the property initializers, so the paints already exist when the setters below
        // use them.
        setInitialAttributes(context, attrs, defStyleAttr)
    }

    private fun setInitialAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        context.theme.obtainStyledAttributes(
            attrs, R.styleable.RadialSearchCircleView, defStyleAttr, 0).apply {
            try {
                // Each fallback is the current paint value, read through the property's getter.
                circleStrokeColor = getColor(R.styleable.RadialSearchCircleView_circleStrokeColor,
                    circleStrokeColor)
                circleColor = getColor(R.styleable.RadialSearchCircleView_circleColor, circleColor)
                circleStrokeWidth = getDimension(R.styleable.RadialSearchCircleView_circleStrokeWidth,
                    circleStrokeWidth)
            } finally {
                // The styled attributes are recycled even if reading them throws.
                recycle()
            }
        }
    }

    /**
     * Makes the drawn radius equal to the fitted radius again.
     */
    fun resetCircleScale() {
        circleScale = 1.0
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            // The fill is drawn first so the stroke stays visible on top of it.
            drawCircle(circleProperties.centerX, circleProperties.centerY,
                circleProperties.baseRadius.toFloat(), circleFillPaint)
            drawCircle(circleProperties.centerX, circleProperties.centerY,
                circleProperties.baseRadius.toFloat(), circleStrokePaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)

        with (circleProperties) {
            val xSpaceAvailable = measuredWidth - paddingEnd - paddingStart
            val ySpaceAvailable = measuredHeight - paddingBottom - paddingTop
            // The scale is read before scaledRadius is overwritten, so the current ratio carries
            // over when the view is measured again.
            val scale = circleScale
            // With a width of 300, a height of 200 and padding of 10 on every side, the space is
            // 280 by 180. That gives a fitted radius of 90 and a centre at (150, 110).
            scaledRadius = xSpaceAvailable.coerceAtMost(ySpaceAvailable) * 0.5

            baseRadius = scaledRadius * scale
            centerX = paddingStart + (xSpaceAvailable * 0.5f)
            centerY = paddingTop + (ySpaceAvailable * 0.5f)
        }
    }

    /**
     * scaledRadius is the radius that fits the padded area, and baseRadius is the radius that is
     * drawn.
     */
    private class CircleProperties(
        var centerX: Float = 0f,
        var centerY: Float = 0f,
        var baseRadius: Double = 0.0,
        var scaledRadius: Double = 0.0
    )

    companion object
}
