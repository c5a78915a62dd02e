/*
 * Keeps the registration form's values in one process-wide object: the form fragment writes them
 * on submit, and the email-sent screen reads the address back from it. Each value starts as null
 * or false until it is set.
 */
package com.ebay.app.userAccount.register

/** What the user entered on the registration form, kept while the registration runs. */
object RegistrationDataHolder {
    @JvmField
    var data = RegistrationData()
}

/** The registration form's values. */
class RegistrationData {
    private var email: String? = null
    private var password: String? = null
    private var name: String? = null
    private var photoUrl: String? = null
    private var marketingOptIn = false
    private var termsAccepted = false

    fun getEmail() = email
    fun setEmail(value: String?) { email = value }
    fun getPassword() = password
    fun setPassword(value: String?) { password = value }
    fun getName() = name
    fun setName(value: String?) { name = value }
    fun getPhotoUrl() = photoUrl
    fun setPhotoUrl(value: String?) { photoUrl = value }
    fun isMarketingOptIn() = marketingOptIn
    fun setMarketingOptIn(value: Boolean) { marketingOptIn = value }
    fun isTermsAccepted() = termsAccepted
    fun setTermsAccepted(value: Boolean) { termsAccepted = value }
}
