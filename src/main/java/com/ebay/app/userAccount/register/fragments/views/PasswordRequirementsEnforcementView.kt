/*
 * Shows a password's requirement rows (length, number, symbol, upper case, lower case) and a
 * colored strip, restyling each row as met or unmet. The init block inflates the row layout and
 * only then creates the presenter with this view, so the child views that every show/set method
 * finds by id already exist. Callers pass a requirement to update, which hands it to the
 * presenter. Each row method restyles its own text and icon pair through one shared helper, and no
 * state is kept beyond the child views themselves.
 */
package com.ebay.app.userAccount.register.fragments.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ebay.app.R
import com.ebay.app.userAccount.register.PasswordRequirement
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.textColor

class PasswordRequirementsEnforcementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Built once in init and never replaced, so every update call goes to the same presenter
     * instance.
     */
    private val presenter: PasswordRequirementsEnforcementPresenter

    init {
        // Attaches the layout to this FrameLayout, which is why the findViewById calls below can
        // find the rows; if presenter creation came first, a lookup made from its constructor
        // would find nothing.
        LayoutInflater.from(context).inflate(R.layout.password_requirements_enforcement_view, this, true)
        presenter = PasswordRequirementsEnforcementPresenter(this)
    }

    /**
     * Update display
     * @param passwordRequirement to be evaluated and displayed
     */
    public fun update(passwordRequirement: PasswordRequirement) {
        // This view does not read the requirement itself; any restyling comes through the public
        // show/set methods.
        presenter.update(passwordRequirement)
    }

    /**
     * Indicator for 1 number requirement
     */
    fun showOneNumberRequirementSatisfied(satisfied: Boolean) {
        val text = findViewById<TextView>(R.id.password_1_number_text)
        val icon = findViewById<ImageView>(R.id.password_1_number_icon)
        updateTextAndIconBasedOnSatisfaction(text, icon, satisfied)
    }

    /**
     * Indicator for 1 symbol requirement
     */
    fun showOneSymbolRequirementSatisfied(satisfied: Boolean) {
        val text = findViewById<TextView>(R.id.password_1_symbol_text)
        val icon = findViewById<ImageView>(R.id.password_1_symbol_icon)
        updateTextAndIconBasedOnSatisfaction(text, icon, satisfied)
    }

    /**
     * Indicator for 1 upper case requirement
     */
    fun showOneUpperCaseRequirementSatisfied(satisfied: Boolean) {
        val text = findViewById<TextView>(R.id.password_1_uppercase_text)
        val icon = findViewById<ImageView>(R.id.password_1_uppercase_icon)
        updateTextAndIconBasedOnSatisfaction(text, icon, satisfied)
    }

    /**
     * Indicator for 8 character requirement
     */
    fun setEightCharsRequirementSatisfied(satisfied: Boolean) {
        val text = findViewById<TextView>(R.id.password_eight_char_text)
        val icon = findViewById<ImageView>(R.id.password_eight_char_icon)
        updateTextAndIconBasedOnSatisfaction(text, icon, satisfied)
    }
    /**
     * Sets the indicator strip color from a color resource
     */
    fun setIndicatorStripColor(color: Int) {
        // The argument must be a color resource id rather than an ARGB value, because getColor
        // resolves it as a resource, and an id that does not exist makes the lookup throw.
        findViewById<View>(R.id.password_requirement_indicator_strip).setBackgroundColor(getColor(color))
    }

    /**
     * Indicator for 1 lower case requirement
     */
    fun showOneLowerCaseRequirementSatisfied(satisfied: Boolean) {
        val text = findViewById<TextView>(R.id.password_1_lowercase_text)
        val icon = findViewById<ImageView>(R.id.password_1_lowercase_icon)
        updateTextAndIconBasedOnSatisfaction(text, icon, satisfied)
    }

    /**
     * Requirement satisfied
     */
    private fun requirementSatisfied(view: TextView) {
        view.textColor = getColor(R.color.textPrimaryLightBackground)
        view.typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Requirement satisfied
     */
    private fun requirementSatisfied(view: ImageView) {
        view.imageResource = R.drawable.ic_check
        // SRC_ATOP paints green only where the check drawable is opaque, so its shape is kept and
        // its transparent areas stay clear.
        view.setColorFilter(getColor(R.color.elnelix_green), PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Requirement not satisfied
     */
    private fun requirementNotSatisfied(view: TextView) {
        view.textColor = getColor(R.color.textSecondaryLightBackground)
        view.typeface = Typeface.DEFAULT
    }

    /**
     * Requirement not satisfied
     */
    private fun requirementNotSatisfied(view: ImageView) {
        view.imageResource = R.drawable.ic_gray_circle
        // Uses the same SRC_ATOP tinting as the satisfied icon, so switching a row between states
        // replaces both the image and the tint.
        view.setColorFilter(getColor(R.color.gray10), PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Update based on satisfaction
     */
    private fun updateTextAndIconBasedOnSatisfaction(text: TextView, icon: ImageView, satisfied: Boolean) {
        // Both branches set every property they touch (color and typeface on the text, image and
        // tint on the icon), so calling this repeatedly with alternating flags leaves no leftover
        // style from the earlier state.
        if (satisfied) {
            requirementSatisfied(text)
            requirementSatisfied(icon)
        } else {
            requirementNotSatisfied(text)
            requirementNotSatisfied(icon)
        }
    }

    /**
     * Get color based on colorResId
     */
    private fun getColor(colorResId: Int): Int {
        // ContextCompat resolves the color through this view's context, so theme-dependent colors
        // follow the current theme.
        return ContextCompat.getColor(context, colorResId)
    }
}
