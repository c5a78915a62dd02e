package com.ebay.app.postAd.views

import android.text.Editable

/** An edit of the contact's name is kept in the posting ad. */
class NameTextWatcher(private val view: ContactView) : ContactView.SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        view.saveUserData()
        view.notifyDataChanged()
        view.dataChanged(true)
    }
}
