/*
 * A compound view inflates an icon, title, description and delete button, and exposes their
 * visibility, text and gravity as properties that read and write the child views through
 * findViewById. XML attributes are applied once in init. The description is set before the link
 * text so that the link can be built over it. Link and delete clicks both reach
 * onInfoTipClickListener.
 */
package com.ebay.app.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ebay.app.R
import com.ebay.app.common.utils.text.LinkUtils

class InfoTip @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attributeSet, defStyle) {

    /**
     * If the child view is missing, the getter reports GONE and the setter does nothing.
     */
    var iconVisibility: Int
        get() = findViewById<ImageView>(R.id.tip_icon)?.visibility ?: View.GONE
        set(value) {
            findViewById<ImageView>(R.id.tip_icon)?.visibility = value
        }

    var deleteButtonVisibility: Int
        get() = findViewById<ImageView>(R.id.tip_delete)?.visibility ?: View.GONE
        set(value) {
            findViewById<ImageView>(R.id.tip_delete)?.visibility = value
        }

    var titleText: String
        get() = findViewById<TextView>(R.id.tip_title)?.text?.toString() ?: ""
        set(value) {
            findViewById<TextView>(R.id.tip_title)?.text = value
        }

    var titleTextGravity: Int
        get() = findViewById<TextView>(R.id.tip_title)?.gravity ?: Gravity.START
        set(value) {
            findViewById<TextView>(R.id.tip_title)?.gravity = value
        }

    var descriptionText: String
        get() = findViewById<TextView>(R.id.tip_description)?.text?.toString() ?: ""
        set(value) {
            findViewById<TextView>(R.id.tip_description)?.text = value
            // Keeps the plain string so that a later linkText assignment builds from it rather
            // than from the TextView's current text.
            originalDescriptionText = value
        }

    var descriptionTextGravity: Int
        get() = findViewById<TextView>(R.id.tip_description)?.gravity ?: Gravity.START
        set(value) {
            findViewById<TextView>(R.id.tip_description)?.gravity = value
        }

    /**
     * Stays null until a caller sets it, so clicks before then are ignored.
     */
    var onInfoTipClickListener: OnInfoTipClickListener? = null

    private var originalDescriptionText: String = ""

    var linkText: String = ""
        set(value) {
            field = value
            // Applies only when both strings are non-blank. Setting descriptionText later replaces
            // the text without reapplying the link.
            if (field.isNotBlank() && originalDescriptionText.isNotBlank()) {
                val description = findViewById<TextView>(R.id.tip_description)
                LinkUtils.setClickableLink(
                        description,
                        originalDescriptionText,
                        field,
                        null, field, true, false, null,
                        { onInfoTipClickListener?.onLinkClicked() })
            }
        }

    init {
        inflate(context, com.ebay.elnelix.ca.R.layout.info_tip, this)
        // Runs after inflation because every property setter needs the inflated child views.
        attributeSet?.let { applyAttributes(context, it) }
        findViewById<ImageView>(R.id.tip_delete)?.setOnClickListener(ViewClickListener(this))
    }

    private fun applyAttributes(context: Context, attributeSet: AttributeSet) {
        // Indices refer to the attributes of R.styleable.InfoTip
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.InfoTip)
        // The indices are hard-coded and must match the order of attributes in
        // R.styleable.InfoTip.
        iconVisibility = typedArray.getInt(3, View.GONE)
        deleteButtonVisibility = typedArray.getInt(0, View.GONE)
        titleText = typedArray.getString(5) ?: ""
        titleTextGravity = mapGravity(typedArray.getInt(6, 0))
        descriptionText = typedArray.getString(1) ?: ""
        descriptionTextGravity = mapGravity(typedArray.getInt(2, 0))
        // Must come after descriptionText, otherwise originalDescriptionText is still empty and no
        // link is set.
        linkText = typedArray.getString(4) ?: ""
        // Returns the TypedArray to the system pool; it must not be read after this.
        typedArray.recycle()
    }

    // Maps the gravity attribute value (0 = start, 1 = center, 2 = end) to a Gravity constant
    private fun mapGravity(gravity: Int): Int {
        // For example, 1 maps to CENTER, and any unlisted value such as 7 falls back to START.
        return when (gravity) {
            0 -> Gravity.START
            1 -> Gravity.CENTER
            2 -> Gravity.END
            else -> Gravity.START
        }
    }

    interface OnInfoTipClickListener {
        fun onLinkClicked()
        fun onDeleteClicked()
    }

    private class ViewClickListener(
            private val view: View
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Only clicks on the delete child notify the listener, and only when the held view is
            // an InfoTip.
            if (v == view.findViewById<View>(R.id.tip_delete)) {
                (view as? InfoTip)?.onInfoTipClickListener?.onDeleteClicked()
            }
        }
    }
}
