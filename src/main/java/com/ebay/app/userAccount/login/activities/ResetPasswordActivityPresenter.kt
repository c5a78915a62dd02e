/*
 * Drives ResetPasswordActivity without holding any views of its own. start only wires up the
 * activity's fields and buttons, and handleIntent reads the link and asks for the greeting. The
 * userId, token and signature taken from the link are held here and reused by the reset request. A
 * greetingLoaded flag, saved and restored through the Bundle, stops a repeat greeting request once
 * one has succeeded.
 */
package com.ebay.app.userAccount.login.activities

import android.content.Intent
import android.os.Bundle
import com.ebay.app.R
import com.ebay.app.common.networking.CapiServiceProvider
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.userAccount.login.models.RawPasswordResetGreeting
import com.ebay.app.userAccount.login.models.RawPasswordResetRequestBody
import com.ebay.app.userAccount.register.PasswordRequirement

/**
 * The reset-password screen's logic: the link (its query's userId, token and signature) is
 * checked with the server, which answers the user's greeting; the new password must meet the
 * rules and match its confirmation before it is sent. A link the server refuses leads to the
 * forgot-password screen, a reset done to Home.
 */
class ResetPasswordActivityPresenter(private val activity: ResetPasswordActivity) {
    /**
     * Set by handleIntent from the link. Each is null when the link lacks that query parameter,
     * and they are sent exactly as read.
     */
    private var userId: String? = null
    private var token: String? = null
    private var signature: String? = null
    /**
     * True only after a greeting request has succeeded; restoreState sets it from a saved Bundle.
     */
    private var greetingLoaded = false

    fun start() {
        activity.setupActionBar(true, true, true, R.string.ResetPassword)
        activity.setupPasswordField()
        activity.setupConfirmPasswordField()
        activity.setupShowHidePasswordButtons()
        activity.setupResetPasswordButton()
    }

    fun handleIntent(intent: Intent) {
        // An intent with no link goes straight to the request-link screen with the expired-link
        // message.
        val link = intent.data ?: return onTokenFailureDialogDismissed()
        userId = link.getQueryParameter("userId")
        token = link.getQueryParameter("token")
        signature = link.getQueryParameter("signature")
        // The link's values are refreshed before this check, so a later reset uses the newest link
        // even when no greeting is fetched again.
        if (greetingLoaded) {
            return
        }
        activity.showBlockingProgressBar()
        CapiServiceProvider().service.getUserGreetingForPasswordReset(userId, token, signature).enqueue(object : ApiCallback<RawPasswordResetGreeting>() {
            override fun onSuccess(result: RawPasswordResetGreeting?) {
                greetingLoaded = true
                // When the response body is null, both the nickname and the email are passed as
                // null.
                activity.setupGreeting(result?.nickname, result?.email)
            }

            override fun onFail(error: ApiError) {
                activity.hideBlockingProgressBar()
                activity.showResetPasswordFailureDialog(error)
            }
        })
    }

    fun onPasswordTextChanged(password: CharSequence) {
        // The requirements are checked again on every text change, so the view tracks the password
        // as it is typed.
        activity.updatePasswordRequirementsView(PasswordRequirement(password.toString()))
    }

    fun onPasswordFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            activity.showPasswordRequirementsView()
            activity.showPasswordHelperText()
        } else {
            activity.hidePasswordRequirementsView()
            activity.hidePasswordHelperText()
        }
    }

    fun onResetPasswordClicked() {
        val password = activity.getEnteredPassword()
        // The rules are checked first, and only a valid password is compared with its
        // confirmation, so each tap sets at most one error. Example: a rule-breaking password gets
        // ResetPasswordRulesNotMet even when both fields match.
        if (!PasswordRequirement(password).isSatisfied()) {
            activity.setPasswordErrorText(activity.getString(R.string.ResetPasswordRulesNotMet))
            return
        }
        if (password != activity.getEnteredConfirmPassword()) {
            activity.setConfirmPasswordErrorText(activity.getString(R.string.ResetPasswordsDoNotMatch))
            return
        }
        activity.hideSoftKeyboard()
        activity.showBlockingProgressBar()
        // The link's token and signature travel in the body next to the user id; nothing is sent
        // until both checks pass.
        CapiServiceProvider().service.resetPassword(userId, RawPasswordResetRequestBody(password, token, signature)).enqueue(object : ApiCallback<Void>() {
            override fun onSuccess(result: Void?) {
                activity.hideBlockingProgressBar()
                activity.showResetPasswordSuccessDialog()
            }

            override fun onFail(error: ApiError) {
                activity.hideBlockingProgressBar()
                activity.showResetPasswordFailureDialog(error)
            }
        })
    }

    fun onTokenFailureDialogDismissed() {
        // The message is always the link-expired text, whatever the failure was.
        activity.displayRequestLinkUi(activity.getString(R.string.ResetPasswordLinkExpired))
    }

    fun onSuccessDialogDismissed() {
        activity.goHome()
    }

    fun onBackPressed() {
        activity.goHome()
    }

    fun onHomeSelected() {
        activity.goHome()
    }

    fun onPause() {
        activity.hideSoftKeyboard()
    }

    fun saveState(outState: Bundle) {
        // Only the flag is saved here; userId, token and signature are not.
        outState.putBoolean(GREETING_LOADED, greetingLoaded)
    }

    fun restoreState(savedInstanceState: Bundle?) {
        // A null Bundle, as on first creation, or a missing key means no greeting has been loaded
        // yet.
        greetingLoaded = savedInstanceState?.getBoolean(GREETING_LOADED) ?: false
    }

    private companion object {
        const val GREETING_LOADED = "greetingLoaded"
    }
}
