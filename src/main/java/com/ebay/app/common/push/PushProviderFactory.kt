/*
 * Supplies one shared, lazily created CAPIPushProvider through a singleton factory, and creates
 * that provider under a lock so concurrent callers all receive the same object. It also defines
 * the PushProvider contract. MessageType turns a push Bundle's "Type" or "type" value into a
 * message category.
 */
package com.ebay.app.common.push

import android.os.Bundle
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.push.providers.CAPIPushProvider

class PushProviderFactory private constructor() {

    interface PushProvider {
        val appVersion: String
        val deviceId: String
        val userId: String
        val providerName: String

        fun register()
        fun unregister()
        fun updateNotificationTypes(notificationTypes: Set<Notification.Type>)
        fun processMessage(data: Bundle): Boolean
        fun getToken(forceReregister: Boolean): String?
    }

    enum class MessageType {
        BUMP_UP,
        SAVED_SEARCH,
        CHAT_MESSAGE,
        P2P_PAYMENT,
        WATCHLIST_FOMO,
        MARKETING,
        ADOBE,
        USER_REVIEWS,
        UNKNOWN;

        companion object {
            fun fromBundle(bundle: Bundle): MessageType {
                val type = getTypeExtra(bundle)
                // The match is exact and case sensitive. Both "3" and "CHATMESSAGE" give
                // CHAT_MESSAGE, "chatmessage" gives UNKNOWN, and a bundle with neither key yields
                // "" and so UNKNOWN.
                return when(type) {
                    "CHATMESSAGE" -> CHAT_MESSAGE
                    "WATCHLISTFOMO" -> WATCHLIST_FOMO
                    "1" -> BUMP_UP
                    "2" -> SAVED_SEARCH
                    "3" -> CHAT_MESSAGE
                    "4" -> P2P_PAYMENT
                    "ADOBE" -> ADOBE
                    "USER_REVIEWS" -> USER_REVIEWS
                    "MARKETING" -> MARKETING
                    else -> UNKNOWN
                }
            }

            private fun getTypeExtra(bundle: Bundle): String {
                // "Type" wins whenever it is non-null, and "type" is read only as a fallback. Any
                // value type is stringified, so an Int 4 becomes "4" and maps to P2P_PAYMENT.
                return bundle["Type"]?.toString() ?: bundle["type"]?.toString() ?: ""
            }
        }
    }

    private object Holder {
        val INSTANCE = PushProviderFactory()
    }

    companion object {
        /**
         * The constructor is private, so Holder.INSTANCE is the only PushProviderFactory ever
         * built.
         */
        val instance: PushProviderFactory by lazy { Holder.INSTANCE }
    }

    private val syncLock = Any()
    private var pushProvider: CAPIPushProvider? = null

    val capiPushProvider: CAPIPushProvider
        get() {
            // The null check and the creation run under one lock, so two threads cannot each
            // construct a provider.
            synchronized(syncLock) {
                if (pushProvider == null) {
                    pushProvider = CAPIPushProvider(CAPIPushConfig())
                }
                // This cannot throw, because the field is set just above inside the same lock and
                // no shown code resets it to null.
                return pushProvider!!
            }
        }
}
