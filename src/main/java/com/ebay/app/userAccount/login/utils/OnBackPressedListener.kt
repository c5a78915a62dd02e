package com.ebay.app.userAccount.login.utils

/** A login step that handles the back button itself. */
interface OnBackPressedListener {
    fun onBackPressed()
}
