/*
 * Runs the screen where a user sets a new password, acting as the view for
 * ResetPasswordActivityPresenter, which is built with this activity. Lifecycle callbacks, back and
 * home presses, and dialog button clicks go straight to the presenter. The public methods build
 * and update the toolbar, greeting, password fields, requirement hints and dialogs, and navigate
 * away. Subscriptions on the password field live in one CompositeDisposable that is cleared in
 * onStop. Each dialog is built under a fixed name, and onClick uses that name to send the
 * dismissal to the matching presenter method.
 */
package com.ebay.app.userAccount.login.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.fragments.dialogs.DialogBuilder
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.common.utils.extensions.hide
import com.ebay.app.common.utils.extensions.show
import com.ebay.app.common.widgets.MaterialEditText
import com.ebay.app.events.extensions.hideHelperText
import com.ebay.app.events.extensions.setupPasswordInput
import com.ebay.app.events.extensions.showHelperText
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.userAccount.register.PasswordRequirement
import com.ebay.app.userAccount.register.fragments.views.PasswordRequirementsEnforcementView
import com.belrevex.messageBox.extensions.addTo
import com.jakewharton.rxbinding2.view.focusChanges
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.disposables.CompositeDisposable

class ResetPasswordActivity : BaseActivity(), BaseDialogFragment.OnClickListener {

    /**
     * The presenter is created on first access through the delegate below, not when the activity
     * object is built.
     */
    private val presenterLazy = lazy { ResetPasswordActivityPresenter(this) }
    /**
     * These names both tag the dialogs when they are built and select the branch in onClick, so a
     * dialog built under any other name gets no presenter call.
     */
    private val tokenFailureDialogName = "resetPasswordTokenFailureDialog"
    private val successDialogName = "resetPasswordSuccessDialog"
    /**
     * Holds the text and focus subscriptions on the password field so onStop can dispose of them
     * all together.
     */
    private val disposables = CompositeDisposable()

    override fun getRootView(): View {
        return findViewById<ScrollView>(R.id.reset_password_root_view)
    }

    private val presenter: ResetPasswordActivityPresenter by presenterLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is set before start so that view lookups made from the presenter during start
        // can find the layout's views.
        setContentView(com.ebay.elnelix.ca.R.layout.reset_password)

        presenter.start()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not just the first, so the intent is handled again each time
        // the screen returns to the foreground.
        presenter.handleIntent(intent)
    }

    override fun onPause() {
        // The presenter is paused before the base class pauses the activity.
        presenter.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Presenter state is written after the base class has saved the view hierarchy.
        presenter.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        // Presenter state is restored before the base class restores the view hierarchy.
        presenter.restoreState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onBackPressed() {
        // The base implementation is never called, so back navigation is entirely up to the
        // presenter.
        presenter.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                presenter.onHomeSelected()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The which and callbackObject values are ignored, and a dialog name that matches neither
     * branch does nothing.
     */
    override fun onClick(dialogName: String, which: Int, callbackObject: Bundle?) {
        when (dialogName) {
            tokenFailureDialogName -> presenter.onTokenFailureDialogDismissed()
            successDialogName -> presenter.onSuccessDialogDismissed()
        }
    }

    override fun onStop() {
        super.onStop()
        // clear disposes of the current subscriptions but keeps the container usable, so a later
        // setupPasswordField can add new ones.
        disposables.clear()
    }

    fun setupActionBar(displayHomeAsUpEnabled: Boolean, homeButtonEnabled: Boolean, displayShowTitleEnabled: Boolean, titleResId: Int) {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_actionbar)
        setSupportActionBar(toolbar)

        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled)
        supportActionBar?.setHomeButtonEnabled(homeButtonEnabled)
        supportActionBar?.setDisplayShowTitleEnabled(displayShowTitleEnabled)
        supportActionBar?.setTitle(titleResId)
    }

    /**
     * The nickname is preferred and the email is the fallback. For example, nickname "" and email
     * "a@b" greets "a@b". If both are null or empty, the case is handled as a token failure.
     */
    fun setupGreeting(userNickname: String?, userEmail: String?) {
        var displayName = userNickname

        val greetingTextView = findViewById<TextView>(R.id.greeting)
        // The cast throws if the parent layout does not supply margin layout params.
        val greetingLayoutParams: ViewGroup.MarginLayoutParams = greetingTextView.layoutParams as ViewGroup.MarginLayoutParams

        if (displayName.isNullOrEmpty()) {
            displayName = userEmail
        }

        if (!TextUtils.isEmpty(displayName)) {
            greetingTextView.text = String.format(getString(com.ebay.elnelix.ca.R.string.ResetPasswordGreeting), displayName)

            // Only the top margin changes, to 0 dp, and the other margins are kept. The same
            // params object is then given to the instruction view, so both views share it.
            greetingLayoutParams.setMargins(
                    greetingLayoutParams.leftMargin,
                    ViewUtils.dpToPx(this, 0),
                    greetingLayoutParams.rightMargin,
                    greetingLayoutParams.bottomMargin)

            val instructionTextView = findViewById<TextView>(R.id.instruction)
            instructionTextView.layoutParams = greetingLayoutParams

            // The blocking progress bar is hidden only when a greeting could be shown.
            hideBlockingProgressBar()
            instructionTextView.visibility = View.VISIBLE
        } else {
            // A missing display name goes down the same path as dismissing the token failure
            // dialog.
            presenter.onTokenFailureDialogDismissed()
        }
    }

    fun setupPasswordField() {
        // Text and focus changes on the password field go to consumers that hold this activity.
        // Both subscriptions are added to disposables, so they end at the next onStop.
        findViewById<MaterialEditText>(R.id.passwordText)
                .textChanges()
                .subscribe(PasswordTextChangeConsumer(this))
                .addTo(disposables)
        findViewById<MaterialEditText>(R.id.passwordText)
                .focusChanges()
                .subscribe(PasswordFocusConsumer(this))
                .addTo(disposables)
        findViewById<MaterialEditText>(R.id.passwordText).setupPasswordInput()
    }

    fun setupResetPasswordButton() {
        val resetPasswordButton = findViewById<Button>(R.id.resetPasswordButton)

        resetPasswordButton.setOnClickListener(ResetPasswordClickListener(this))
    }

    /**
     * Calling finish removes this screen, so back from the new screen does not return here.
     */
    fun startForgotPasswordActivity() {
        val intent = Intent(this, ForgotPasswordActivity::class.java)
        startActivity(intent)

        finish()
    }

    fun goHome() {
        val homeActivityIntent = Intent(this, HomeActivity::class.java)
        startActivity(homeActivityIntent)

        finish()
    }

    fun setPasswordErrorText(errorMessage: String) {
        findViewById<MaterialEditText>(R.id.passwordText).error = errorMessage
    }

    fun setConfirmPasswordErrorText(errorMessage: String) {
        findViewById<MaterialEditText>(R.id.confirmPasswordText).error = errorMessage
    }

    fun updatePasswordRequirementsView(passwordRequirement: PasswordRequirement) {
        findViewById<PasswordRequirementsEnforcementView>(R.id.password_requirements_view).update(passwordRequirement)
    }

    fun showPasswordRequirementsView() {
        findViewById<PasswordRequirementsEnforcementView>(R.id.password_requirements_view).show()
    }

    fun hidePasswordRequirementsView() {
        findViewById<PasswordRequirementsEnforcementView>(R.id.password_requirements_view).hide()
    }

    fun showPasswordHelperText() {
        findViewById<MaterialEditText>(R.id.passwordText).showHelperText()
    }

    fun hidePasswordHelperText() {
        findViewById<MaterialEditText>(R.id.passwordText).hideHelperText()
    }

    /**
     * The message is nested in a Bundle under "args" with the key "greeting_message", so the
     * receiving activity must read those same keys.
     */
    fun displayRequestLinkUi(message: String) {
        val bundle = Bundle()
        bundle.putString("greeting_message", message)

        val forgotPasswordActivityIntent = Intent(this, ForgotPasswordActivity::class.java)
        forgotPasswordActivityIntent.putExtra("args", bundle)
        startActivity(forgotPasswordActivityIntent)

        finish()
    }

    fun hideSoftKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocusedView = currentFocus

        // When no view has focus, the keyboard is left as it is.
        if (currentFocusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Because the dialog uses tokenFailureDialogName, its OK button leads to
     * onTokenFailureDialogDismissed.
     */
    fun showResetPasswordFailureDialog(apiError: ApiError) {
        val dialogBuilder = DialogBuilder.Builder(tokenFailureDialogName)
        dialogBuilder.setMessage(apiError.message)
        dialogBuilder.setPositiveButton(getString(com.ebay.elnelix.ca.R.string.OK))
        dialogBuilder.setTargetActivity(ResetPasswordActivity::class.java)

        dialogBuilder
                .build()
                .show(this, supportFragmentManager)
    }

    fun setupShowHidePasswordButtons() {
        val showHidePasswordInstance = ShowPasswordClickListener(this)
        findViewById<ImageView>(R.id.showPassword)
                .setOnClickListener(showHidePasswordInstance)

        val showHidePasswordConfirmInstance = ShowConfirmPasswordClickListener(this)
        findViewById<ImageView>(R.id.showConfirmPassword)
                .setOnClickListener(showHidePasswordConfirmInstance)
    }

    // Leading and trailing spaces and control characters are dropped
    fun getEnteredPassword(): String {
        return findViewById<MaterialEditText>(R.id.passwordText).text.toString().trim { it <= ' ' }
    }

    /**
     * The trimming matches getEnteredPassword so the two values compare alike. For example, "  ab
     * c\n" becomes "ab c", and inner spaces are kept.
     */
    fun getEnteredConfirmPassword(): String {
        return findViewById<MaterialEditText>(R.id.confirmPasswordText).text.toString().trim { it <= ' ' }
    }

    /**
     * Because the dialog uses successDialogName, its OK button leads to onSuccessDialogDismissed.
     */
    fun showResetPasswordSuccessDialog() {
        val builder = DialogBuilder.Builder(successDialogName)
        builder.setMessage(getString(com.ebay.elnelix.ca.R.string.ResetPasswordSuccess))
        builder.setPositiveButton(getString(com.ebay.elnelix.ca.R.string.OK))
        builder.setTargetActivity(ResetPasswordActivity::class.java)

        builder
                .build()
                .show(this, supportFragmentManager)
    }

    fun setupConfirmPasswordField() {
        findViewById<MaterialEditText>(R.id.confirmPasswordText).setupPasswordInput()
    }

    companion object {

        /**
         * This gives outside code the private presenter and creates it if it has not been accessed
         * yet.
         */
        fun presenterOf(activity: ResetPasswordActivity): ResetPasswordActivityPresenter {
            return activity.presenter
        }
    }
}
