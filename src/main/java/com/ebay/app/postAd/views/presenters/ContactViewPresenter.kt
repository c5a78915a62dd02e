package com.ebay.app.postAd.views.presenters

import android.util.Patterns
import com.ebay.app.common.models.ad.Ad

/**
 * The contact section's logic: the ad's email (required, an address), the poster's name
 * (optional) and phone (optional; a number of 7 to 15 digits when given). Each edit is kept in
 * the posting ad.
 */
class ContactViewPresenter(private val view: ViewInterface) {

    interface ViewInterface {
        fun getPostingAd(): Ad
        fun getEmailText(): String
        fun getNameText(): String
        fun getPhoneText(): String
        fun highlightEmail(isValid: Boolean)
        fun highlightPostersName(isValid: Boolean)
        fun highlightPhone(isValid: Boolean)
        fun saveUserData()
        fun getTop(): Int
    }

    /** Checked when the form is sent: each field shows whether it is valid. */
    val isValid: Boolean
        get() {
            highlightErrors()
            return isEmailValid() && isPhoneValid()
        }

    fun isEmailValid(): Boolean = Patterns.EMAIL_ADDRESS.matcher(view.getEmailText().trim()).matches()

    fun isPhoneValid(): Boolean {
        val phone = view.getPhoneText().trim()
        val digits = phone.count { it.isDigit() }
        return phone.isEmpty() || digits in 7..15
    }

    fun highlightErrors() {
        view.highlightEmail(isEmailValid())
        view.highlightPhone(isPhoneValid())
        view.highlightPostersName(true)
    }

    fun removeErrors() {
        view.highlightEmail(true)
        view.highlightPhone(true)
        view.highlightPostersName(true)
    }

    fun getFirstInvalidViewPosition(): Int = if (isEmailValid() && isPhoneValid()) -1 else view.getTop()

    /** Keeps what the fields hold in the posting ad. */
    fun saveUserData() {
        val ad = view.getPostingAd()
        ad.userEmail = view.getEmailText().trim()
        ad.posterContactName = view.getNameText().trim()
        ad.phoneNumber = view.getPhoneText().trim()
    }
}
