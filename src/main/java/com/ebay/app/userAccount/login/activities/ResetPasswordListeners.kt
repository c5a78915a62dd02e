/*
 * Adapters that pass the reset-password screen's events to its presenter and switch a password
 * field between masked and plain text. The text-change and focus consumers take values from a
 * reactive stream, and the reset click listener takes a tap. Each of those three looks up the
 * presenter through ResetPasswordActivity.presenterOf on every event, so it holds only the
 * activity.
 */
package com.ebay.app.userAccount.login.activities

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.ebay.app.R
import io.reactivex.functions.Consumer

/** The reset-password screen's views report to its presenter. */
class PasswordTextChangeConsumer(private val activity: ResetPasswordActivity) : Consumer<CharSequence> {
    override fun accept(text: CharSequence) = ResetPasswordActivity.presenterOf(activity).onPasswordTextChanged(text)
}

class PasswordFocusConsumer(private val activity: ResetPasswordActivity) : Consumer<Boolean> {
    override fun accept(hasFocus: Boolean) = ResetPasswordActivity.presenterOf(activity).onPasswordFocusChanged(hasFocus)
}

class ResetPasswordClickListener(private val activity: ResetPasswordActivity) : View.OnClickListener {
    override fun onClick(v: View?) = ResetPasswordActivity.presenterOf(activity).onResetPasswordClicked()
}

/** Shows or hides the typed password. */
open class ShowPasswordClickListener(private val activity: ResetPasswordActivity, private val fieldId: Int = R.id.passwordText) : View.OnClickListener {
    override fun onClick(v: View?) {
        val field = activity.findViewById<EditText>(fieldId)
        // A masked field switches to HideReturnsTransformationMethod, which shows the characters.
        // Any other method, including none at all, switches to masking, so an unmasked field is
        // masked on the first tap.
        field.transformationMethod = if (field.transformationMethod is PasswordTransformationMethod) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
        // Puts the cursor after the last character, for example at 8 for an 8-character password,
        // so typing goes on at the end after the toggle.
        field.setSelection(field.text.length)
    }
}

class ShowConfirmPasswordClickListener(activity: ResetPasswordActivity) : ShowPasswordClickListener(activity, R.id.confirmPasswordText)
