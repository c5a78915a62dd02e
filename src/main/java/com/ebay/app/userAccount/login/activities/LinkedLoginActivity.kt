package com.ebay.app.userAccount.login.activities

import android.content.Intent
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.home.activities.HomeActivity

/**
 * Activity for user to log in
 */
class LinkedLoginActivity : LoginActivity() {
    override fun startLoggedInActivity() {
        // Create Intent to return to the HomeActivity
        val intent = Intent().apply {
            // The launching intent must carry extras, or this throws. All of them are passed on to
            // HomeActivity.
            putExtras(getIntent().extras!!)
            setClass(AppContextHolder.getAppContext(), HomeActivity::class.java)
        }
        startActivity(intent)
        finish()
    }
}
