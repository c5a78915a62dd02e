/*
 * Inflates a layout holding an address field and a clear button into this constraint layout and
 * hands the logic to a presenter built from this view and an after-change text stream. The public
 * setters and lifecycle calls pass through the presenter. The internal setters write straight to
 * the field or keyboard. Keyboard Done, focus changes and clear taps are wired as listeners at
 * construction. The presenter's onStart and onStop are reached through this view's matching
 * methods.
 */
package com.ebay.app.postAd.views.universalLocation

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.postAd.utils.LocationViewState
import com.ebay.elnelix.ca.R
import com.jakewharton.rxbinding2.widget.afterTextChangeEvents
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.Observable

class UniversalLocationAddressEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var addressEditText: MaterialEditText
        private set

    /**
     * Each after-change event is mapped to the field's current text, so the presenter receives
     * plain text rather than event objects.
     */
    private val addressEditTextAfterTextChanges: Observable<CharSequence>

    /**
     * skipInitialValue drops the value emitted on subscription, so subscribers see only edits made
     * after they subscribe.
     */
    val addressTextChanges: Observable<CharSequence>
    private val clearButton: ImageView
    private val presenter: UniversalLocationAddressEditTextPresenter

    init {
        val root = View.inflate(context, R.layout.universal_location_address_view, this)
        addressEditText = root.findViewById(R.id.universal_address_entry)
        addressEditTextAfterTextChanges = addressEditText.afterTextChangeEvents().map { it.view().text }
        addressTextChanges = addressEditText.textChanges().skipInitialValue()

        // Both streams must already be assigned here, because the presenter takes the after-change
        // stream in its constructor and is built before any listener is attached.
        presenter = UniversalLocationAddressEditTextPresenter(
            this@UniversalLocationAddressEditText,
            addressEditTextAfterTextChanges
        )

        clearButton = root.findViewById(R.id.universal_address_clear)
        clearButton.setOnClickListener(ClearButtonClickListener())
        addressEditText.setOnEditorActionListener(EditorActionListener())
        addressEditText.setOnFocusChangeListener(FocusChangeListener())
    }

    fun getAddressString(): String = addressEditText.text.toString()

    fun addressStringHasChanged() = presenter.addressStringHasChanged()

    fun onStart() {
        presenter.onStart()
    }

    fun onStop() {
        presenter.onStop()
    }

    /**
     * Clearing goes through the presenter's setError with null rather than setting the field's
     * error directly.
     */
    fun hideError() {
        setError(null)
    }

    internal fun hideKeyboard() {
        ViewUtils.hideKeyboard(context, addressEditText)
    }

    /**
     * Sends the same action id as the keyboard's Done key, so a programmatic search and a Done
     * press reach the presenter the same way.
     */
    fun triggerSearch() {
        presenter.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    fun setAddress(addressString: String) {
        presenter.setAddress(addressString)
    }

    internal fun setAddressString(addressString: String) {
        addressEditText.setText(addressString)
    }

    fun setError(errorString: String?) {
        presenter.setError(errorString)
    }

    internal fun setErrorText(text: String?) {
        addressEditText.error = text
    }

    internal fun setHelperText(helperText: String) {
        addressEditText.setHelperText(helperText)
    }

    internal fun setHelperTextAlwaysShown(alwaysShown: Boolean) {
        addressEditText.setHelperTextAlwaysShown(alwaysShown)
    }

    fun setLocationViewState(locationViewState: LocationViewState) {
        presenter.setLocationViewState(locationViewState)
    }

    private inner class ClearButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Setting null empties the field, and the text-change streams see this like a typed
            // edit.
            addressEditText.text = null
        }
    }

    private inner class EditorActionListener : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Only IME_ACTION_DONE is forwarded and reported as handled (true). For example,
            // IME_ACTION_NEXT returns false and is left to default handling.
            return actionId.takeIf { it == EditorInfo.IME_ACTION_DONE }
                ?.also { presenter.onEditorAction(actionId) }
                ?.run { true }
                ?: false
        }
    }

    private inner class FocusChangeListener : View.OnFocusChangeListener {
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            presenter.onFocusChanged(hasFocus)
        }
    }
}
