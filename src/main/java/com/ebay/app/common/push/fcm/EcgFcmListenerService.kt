package com.ebay.app.common.push.fcm

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.JobIntentService

/**
 * The app's push listener, declared in the manifest as Firebase declares its messaging service
 * (action com.google.firebase.MESSAGING_EVENT): Firebase starts it with each data message's
 * key-values as the intent's extras. From Oreo on the message is handled at once; before, it is
 * queued as this service's work.
 */
class EcgFcmListenerService : JobIntentService() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == MESSAGING_EVENT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            EcgFcmServerMessages.handlePushIntent(this, intent)
            stopSelf(startId)
            return START_NOT_STICKY
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onHandleWork(intent: Intent) {
        EcgFcmServerMessages.handleMessage(intent.extras ?: Bundle())
    }

    companion object {
        const val MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT"
    }
}
