/*
 * Shows a horizontal chip that inflates its layout into itself, sets its own background, and
 * reports taps to a listener along with the chip's key. A tap on the chip body calls refine and a
 * tap on the cross calls remove. Both pass on whatever key was last set, so setKey and
 * setOnChipInteractionListener decide what a tap reports. Callers show or hide the plus and cross
 * icons.
 */
package com.ebay.app.search.chips.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ebay.app.common.utils.extensions.hide
import com.ebay.app.common.utils.extensions.show
import com.ebay.elnelix.ca.R

open class ChipView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    @JvmField
    protected var label: TextView? = null
    @JvmField
    protected var crossButton: ImageView? = null
    private var plusButton: ImageView? = null
    private var key: String? = null
    private var onChipInteractionListener: OnChipInteractionListener? = null

    init {
        orientation = HORIZONTAL
        // With attachToRoot true, inflate returns this view itself, so the click listener covers
        // the whole chip and the lookups below search its new children.
        val view = LayoutInflater.from(context).inflate(R.layout.base_chip_view, this, true)
                .apply { setOnClickListener { refine() } }

        plusButton = view.findViewById(R.id.chip_plus)
        crossButton = view.findViewById(R.id.chip_cross)
        // The cross has its own listener, so taps on it fire remove instead of reaching the chip's
        // refine listener.
        crossButton?.setOnClickListener { remove() }
        label = view.findViewById(R.id.chip_text)
        // When context is null, the background is set to null.
        background = context?.let { ContextCompat.getDrawable(it, R.drawable.search_chip) }
    }

    interface OnChipInteractionListener {
        fun onChipRemoved(key: String?)

        fun onChipRefined(key: String?)
    }

    /**
     * With no listener set, taps do nothing; a null key is passed on unchanged.
     */
    private fun remove() = onChipInteractionListener?.onChipRemoved(key)

    private fun refine() = onChipInteractionListener?.onChipRefined(key)

    fun hideCross() = crossButton?.hide()

    fun hidePlus() = plusButton?.hide()

    fun showCross() = crossButton?.show()

    fun showPlus() = plusButton?.show()

    fun setKey(key: String?) {
        this.key = key
    }

    fun setLabel(text: CharSequence?) {
        label?.text = text
        // Asks for a new layout pass so the chip can re-measure around the new text.
        label?.requestLayout()
    }

    fun setOnChipInteractionListener(onChipInteractionListener: OnChipInteractionListener?) {
        this.onChipInteractionListener = onChipInteractionListener
    }
}
