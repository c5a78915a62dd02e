/*
 * Two radio buttons in one horizontal RadioGroup. A tap reports 1 or 2 to the listener, and
 * setSelection checks one of them or neither.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

/** Two labelled choices side by side (selection 1 or 2; 0 for neither). */
class TwoRadiosPropertyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val group = RadioGroup(context)
    private val first = RadioButton(context)
    private val second = RadioButton(context)
    private var listener: RadioClickedListener? = null

    /** Told which choice (1 or 2) the user picked. */
    interface RadioClickedListener {
        fun onRadioClicked(selection: Int)
    }

    init {
        group.orientation = HORIZONTAL
        // Generated ids let RadioGroup.check select a button by id and keep only one of the two
        // checked.
        first.id = generateViewId()
        second.id = generateViewId()
        group.addView(first)
        group.addView(second)
        addView(group)
        // The listener hears every tap, including one on the button already checked. Before a
        // listener is set, a tap is reported to no one.
        first.setOnClickListener { listener?.onRadioClicked(1) }
        second.setOnClickListener { listener?.onRadioClicked(2) }
    }

    fun setFirstLabel(label: String) {
        first.text = label
    }

    fun setSecondLabel(label: String) {
        second.text = label
    }

    fun setRadioClickedListener(listener: RadioClickedListener) {
        this.listener = listener
    }

    /**
     * Selecting in code calls check rather than clicking a button, so the listener is not told.
     * Any value other than 1 or 2 clears both buttons.
     */
    fun setSelection(selection: Int) {
        when (selection) {
            1 -> group.check(first.id)
            2 -> group.check(second.id)
            else -> group.clearCheck()
        }
    }
}
