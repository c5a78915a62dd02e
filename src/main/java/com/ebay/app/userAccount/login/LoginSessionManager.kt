package com.ebay.app.userAccount.login

/** The id of the device's login session, tracked once per id while a screen is open. */
class LoginSessionManager private constructor() {
    var sessionId: String? = null
    private val trackedSessions = mutableSetOf<String>()

    fun trackSession(id: String) {
        trackedSessions.add(id)
    }

    fun clear() {
        sessionId = null
    }

    fun clearSession() = clear()

    companion object {
        private val instance = LoginSessionManager()

        fun getInstance(): LoginSessionManager = instance
    }
}
