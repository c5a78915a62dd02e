/*
 * Reads the token and signature from the activity's arguments and sends them in one activation
 * request through the CAPI service. The screen then changes only from that request's callback. On
 * success, the message changes and the login button is made visible. On failure, the message view
 * shows the server's error text and the button is left as it was.
 */
package com.ebay.app.userAccount.register.activate

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.networking.CapiServiceProvider
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.userAccount.login.activities.LoginActivity
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationRequest
import com.ebay.app.userAccount.models.raw.RawCapiAccountActivationResponse

/**
 * Activates a new account from the emailed link ("token" and "signature" arguments): once the
 * server takes them, the account is active and the login is one tap away; a link it refuses
 * shows its error.
 */
class ActivationActivity : BaseActivity() {
    override fun getActivityTitle(): String = getString(R.string.AccountActivation)

    override fun atTopLevelScreen() = false

    override fun getActivityLayoutResId() = R.layout.activation_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val message = findViewById<TextView>(R.id.activation_message)
        val login = findViewById<View>(R.id.activation_login)
        // Opens the login in login-only mode, through "userLoginOnly" in the "args" bundle.
        // finish() takes this screen off the back stack, so going back from the login does not
        // return here.
        login.setOnClickListener {
            val args = Bundle()
            args.putBoolean("userLoginOnly", true)
            startActivity(Intent(this, LoginActivity::class.java).putExtra("args", args))
            finish()
        }
        // The request is built and sent in onCreate, so it is sent again each time the activity is
        // recreated. A missing key comes through as null and is passed on to the server unchanged.
        val request = RawCapiAccountActivationRequest(arguments.getString("token"), arguments.getString("signature"))
        CapiServiceProvider().service.activateNewUser(request).enqueue(object : ApiCallback<RawCapiAccountActivationResponse>() {
            // The response body is not read; reaching onSuccess is enough to show the account as
            // active.
            override fun onSuccess(result: RawCapiAccountActivationResponse?) {
                message.setText(R.string.AccountActivated)
                login.visibility = View.VISIBLE
            }

            override fun onFail(error: ApiError) {
                message.text = error.message
            }
        })
    }
}
