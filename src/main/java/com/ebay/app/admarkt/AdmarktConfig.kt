package com.ebay.app.admarkt

/** The site's AdMarkt (paid posting for businesses) settings. */
class AdmarktConfig private constructor() {
    /** Whether a user at a category's free posting limit is offered to register for AdMarkt. */
    fun isRegistrationEnabled(): Boolean = true

    companion object {
        private val instance = AdmarktConfig()

        fun getInstance(): AdmarktConfig = instance
    }
}
