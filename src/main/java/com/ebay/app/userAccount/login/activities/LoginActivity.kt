/*
 * Picks the first login screen, passes activity results to the login provider's fragment, sends
 * back presses through an optional listener, and ties the SmartLockLogin helper to the activity
 * lifecycle. onCreate must assign smartLockLogin before onStart and onStop use it.
 */
package com.ebay.app.userAccount.login.activities

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.userAccount.UserManager
import com.ebay.app.userAccount.activities.LoginSuperActivity
import com.ebay.app.userAccount.login.fragments.LoginChoiceFragment
import com.ebay.app.userAccount.login.smartLock.SmartLockLogin
import com.ebay.app.userAccount.login.utils.OnBackPressedListener
import com.ebay.elnelix.ca.R

/**
 * Activity for user to log in
 */
@Suppress("unused")
open class LoginActivity : LoginSuperActivity() {
    /**
     * Used only when the back stack is not empty; while set, it replaces the default pop.
     */
    private var onBackPressedListener: OnBackPressedListener? = null

    /**
     * Lazy, so the config is read on first use, in getInitialFragment or onActivityResult.
     */
    private val loginProvider by lazy {
        DefaultAppConfig.getInstance().loginProvider
    }

    /**
     * Assigned in onCreate; reaching onStart or onStop before that would throw.
     */
    lateinit var smartLockLogin: SmartLockLogin

    /**
     * If the activity is launched with args containing the key
     * "userLoginOnly" then skip the choice fragment
     */
    override fun getInitialFragment(): BaseFragment {
        val bundle = intent.getBundleExtra("args")

        if (bundle != null) {
            // The userActivation toast is shown only on this path, so without userLoginOnly it is
            // ignored.
            if (bundle.containsKey("userLoginOnly")) {
                if (bundle.containsKey("userActivation")) {
                    val text = bundle.getString("userActivation")
                    showToast(text)
                }
                return loginProvider.getLoginFragment()
            }
        }

        // The page view is tracked only when the choice fragment is the start screen.
        AnalyticsTracker().trackPageView("LoginRegChoice")
        return LoginChoiceFragment()
    }

    override fun getActivityTitle(): String {
        return getString(R.string.Login)
    }

    private fun showToast(text: String?) {
        val toast = Toast.makeText(this, text, Toast.LENGTH_LONG)
        styleToast(toast)
        toast.show()
    }

    private fun styleToast(toast: Toast) {
        toast.view.setBackgroundResource(R.drawable.background_custom_toast)
        val textView = toast.view.findViewById<TextView>(android.R.id.message)
        // The safe call skips recoloring when the toast view has no message TextView.
        textView?.setTextColor(ContextCompat.getColor(this, R.color.windowBackground))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the fragment with the provider's tag gets the result; if none is attached, the
        // result goes nowhere else.
        val providerFragment = supportFragmentManager.findFragmentByTag(loginProvider.getFragmentTag())
        providerFragment?.let {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun performFinalBackPressAction() {
        supportFragmentManager.popBackStack()
    }

    override fun onBackPressed() {
        when {
            // An empty stack closes the activity. With one entry and no listener, that entry is
            // popped; a listener takes every press instead.
            supportFragmentManager.backStackEntryCount == 0 -> {
                finish()
            }

            onBackPressedListener != null -> {
                onBackPressedListener?.onBackPressed()
            }

            else -> {
                performFinalBackPressAction()
            }
        }
    }

    fun removeBackPressedListener() {
        onBackPressedListener = null
    }

    /**
     * attach a listener to handle the back button click
     */
    fun assignOnBackPressedListener(listener: OnBackPressedListener) {
        onBackPressedListener = listener
    }

    /**
     * Creates a Login Activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val accountManager = UserManager.getInstance()
        // onCreate keeps running after the redirect, so smartLockLogin and super.onCreate still
        // run.
        if (accountManager.isLoggedIn) {
            // If the user is already logged in redirect to the next activity
            startLoggedInActivity()
        }

        smartLockLogin = SmartLockLogin(this)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        smartLockLogin.onStart()
    }

    override fun onStop() {
        super.onStop()
        smartLockLogin.onStop()
    }
}
