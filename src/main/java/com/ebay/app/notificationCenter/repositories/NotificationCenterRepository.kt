/*
 * Supplies the notification center library with notifications. Server pages from the PAPI service
 * are mapped to library entities, and the welcome notification is added when a page comes back
 * short. Deleting or marking the welcome notification only writes a flag to private preferences;
 * any other item is sent to the service.
 */
package com.ebay.app.notificationCenter.repositories

import android.content.Context
import com.belrevex.notificationCenter.config.NotificationsRepository
import com.belrevex.notificationCenter.entity.Deletable
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.WelcomeNotification
import com.ebay.app.common.networking.PapiServiceProvider
import com.ebay.app.common.utils.AppContextHolder
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.notificationCenter.models.MarkAsReadBody
import io.reactivex.Completable
import io.reactivex.Single
import java.util.Date

/**
 * The user's notifications from the server (PAPI notificationCenter), and after the last page the
 * welcome notification, which the app keeps (read or deleted) in its preferences.
 */
class NotificationCenterRepository : NotificationsRepository {
    private val prefs = AppContextHolder.getContext().getSharedPreferences("NotificationCenter", Context.MODE_PRIVATE)

    /**
     * Falls back to the current time when the app's first-use date is unknown.
     */
    fun welcomeDate(): Date = AppSettings.getInstance().firstTimeAppUsed ?: Date()

    override fun load(limit: Int, lastSeenNotificationId: String?): Single<List<Deletable>> =
        PapiServiceProvider().service.getNotifications(limit, lastSeenNotificationId).map { list ->
            val page: MutableList<Deletable> = list.notifications.map {
                Notification(it.id, Date(it.createdAt), it.read, it.title, it.message, it.imageUrl, it.link)
            }.toMutableList()
            // A page smaller than the limit is taken as the last. With limit 20 and 7
            // notifications, the welcome item becomes the eighth, unless the user deleted it.
            if (page.size < limit && !prefs.getBoolean(WELCOME_DELETED, false)) {
                page.add(WelcomeNotification(welcomeDate(), prefs.getBoolean(WELCOME_READ, false)))
            }
            page
        }

    override fun delete(item: Deletable): Completable =
        if (item is WelcomeNotification) Completable.fromAction { prefs.edit().putBoolean(WELCOME_DELETED, true).apply() }
        else PapiServiceProvider().service.deleteNotification(item.id)

    override fun markRead(item: Deletable, read: Boolean): Completable =
        if (item is WelcomeNotification) Completable.fromAction { prefs.edit().putBoolean(WELCOME_READ, read).apply() }
        else PapiServiceProvider().service.readNotification(item.id, MarkAsReadBody(read))

    private companion object {
        // The keys in the "NotificationCenter" preferences; when a key is absent, the welcome item
        // counts as neither deleted nor read.
        const val WELCOME_DELETED = "welcomeDeleted"
        const val WELCOME_READ = "welcomeRead"
    }
}
