package com.ebay.app.postAd.views.presenters

import android.text.Editable
import android.view.View
import com.ebay.app.postAd.views.ContactView
import com.ebay.app.postAd.views.PostAdPhoneView
import com.ebay.elnelix.ca.R

/**
 * The phone field's logic: it shows the posting ad's phone, keeps each edit in the ad, and a phone
 * given must have 7 to 15 digits; its label shows once there is a number.
 */
class PostAdPhoneViewPresenter(private val view: PostAdPhoneView) {
    private var watching = false

    private val watcher = object : ContactView.SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            view.postingAd.phoneNumber = s?.toString()?.trim()
            view.phoneLabel.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            view.dataChanged(true)
        }
    }

    fun onWindowVisible() {
        if (!watching) {
            view.phoneText.setText(view.postingAd.phoneNumber ?: "")
            view.phoneText.addTextChangedListener(watcher)
            watching = true
        }
    }

    fun onWindowHidden() {
        view.phoneText.removeTextChangedListener(watcher)
        watching = false
    }

    fun isValid(): Boolean {
        val phone = view.phoneText.text.toString().trim()
        return phone.isEmpty() || phone.count { it.isDigit() } in 7..15
    }

    fun highlightErrors() {
        view.phoneText.error = if (isValid()) null else view.context.getString(R.string.Required)
    }

    fun removeErrors() {
        view.phoneText.error = null
    }

    fun firstInvalidViewPosition(): Int = if (isValid()) -1 else view.top
}
