/*
 * Covers its area with a fill in the tooltip background colour and clears a hole in it so the
 * content beneath shows through. setRectangleHole stores the hole's bounds and resets the radius
 * to zero, so onDraw clears a rectangle. A nonzero radius would clear a circle whose top-left
 * bounding corner matches the rectangle's.
 */
package com.ebay.app.common.views.tooltip

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.ebay.elnelix.ca.R

class HighlightingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private var circleRect = RectF()
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val porterDuff: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private var radius: Float = 0f
    private var additionalOffset: Float = 0f


    init {
        // Software layer so CLEAR erases overlay pixels to transparent instead of drawing them
        // black.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // A FrameLayout skips onDraw unless told that it draws, and this overlay has no background.
        setWillNotDraw(false)
        paint.color = ContextCompat.getColor(context, R.color.toolTipDialogBackground)
        paint.style = Paint.Style.FILL
    }

    fun setRectangleHole(rect: RectF, offset: Float) {
        circleRect = rect
        radius = 0f
        additionalOffset = offset
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Fill the whole canvas without the mode, then switch to CLEAR so the next shape erases.
        paint.xfermode = null
        canvas.drawPaint(paint)
        paint.xfermode = porterDuff

        if (radius == 0f) {
            canvas.drawRect(circleRect, paint)
        } else {
            canvas.drawCircle(circleRect.left + radius, circleRect.top + radius, radius, paint)
        }
    }

}
