package com.ebay.app.common.push.handlers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.ebay.app.common.utils.AppContextHolder

/**
 * A push type's notification: the message's "title" and "message", in the type's channel, under
 * the type's notification id (tagged where one notification is kept per conversation or ad); a
 * tap opens the type's screen with the arguments it reads from the message.
 */
open class NotificationPushHandler(
    private val notificationId: Int,
    private val channelId: String,
    private val channelName: Int,
    private val defaultTitle: Int,
    private val targetActivity: String,
    private val arguments: (Bundle) -> Bundle = { Bundle() },
    private val tag: (Bundle) -> String? = { null }
) : BasePushHandler() {

    override fun getNotificationChannelId(): String = channelId

    override fun handlePush(bundle: Bundle) {
        val context = AppContextHolder.getContext()
        val manager = context.getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(channelId, context.getString(channelName), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val notificationTag = tag(bundle)
        val tap = Intent().setClassName(context, targetActivity)
            .putExtra("args", arguments(bundle))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(bundle.getString("title") ?: context.getString(defaultTitle))
            .setContentText(bundle.getString("message"))
            .setContentIntent(PendingIntent.getActivity(context, notificationTag?.hashCode() ?: notificationId, tap,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
        extend(builder, bundle)
        manager.notify(notificationTag, notificationId, builder.build())
    }

    /** Adds what a type shows besides its text and tap. */
    protected open fun extend(builder: NotificationCompat.Builder, bundle: Bundle) {
    }
}
