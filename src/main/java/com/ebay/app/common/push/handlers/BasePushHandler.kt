package com.ebay.app.common.push.handlers

import android.os.Bundle

/** Turns the push messages of one type into the user's notification. */
abstract class BasePushHandler {
    /** The channel its notifications are shown in (Android O and later). */
    abstract fun getNotificationChannelId(): String

    abstract fun handlePush(bundle: Bundle)
}
