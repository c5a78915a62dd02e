/*
 * A reset-password request form. It shows an optional message from the screen's arguments, and on
 * each tap of send it posts the trimmed email to the forgot-password endpoint. The same message
 * view then reports either the confirmation or the server's error.
 */
package com.ebay.app.userAccount.login.activities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.networking.CapiServiceProvider
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.apiModels.ApiError

/** Asks for a password reset link by email; a message ("greeting_message" argument) may say why. */
class ForgotPasswordActivity : BaseActivity() {
    override fun getActivityTitle(): String = getString(R.string.ForgotPassword)

    override fun atTopLevelScreen() = false

    override fun getActivityLayoutResId() = R.layout.forgot_password_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = findViewById<TextView>(R.id.forgot_password_message)
        // When the argument is absent, the message keeps whatever text the layout gives it.
        arguments.getString("greeting_message")?.let { message.text = it }
        findViewById<View>(R.id.forgot_password_send).setOnClickListener {
            // The email is read at tap time, so each send uses the field's text at that moment; a
            // blank field is sent as an empty string.
            val email = findViewById<EditText>(R.id.forgot_password_email).text.toString().trim()
            CapiServiceProvider().service.sendForgotPassword(email).enqueue(object : ApiCallback<Void>() {
                override fun onSuccess(result: Void?) {
                    // The confirmation names the email captured when send was tapped, even if the
                    // field has changed since.
                    message.text = getString(R.string.ForgotPasswordSent, email)
                }

                override fun onFail(error: ApiError) {
                    message.text = error.message
                }
            })
        }
    }
}
