package com.belrevex.notificationCenter.entity

import java.util.Date

/** An item of the notification center's list. */
abstract class NotificationCenterModel

/** The list's headline. */
class Headline(val text: Int) : NotificationCenterModel()

/** An item the user can select and delete (and have back with Undo). */
abstract class Deletable(val id: String, val date: Date, var read: Boolean) : NotificationCenterModel() {
    var selected: Boolean = false
}

/** A notification of the server: a tap opens its link. */
class Notification(
    id: String,
    date: Date,
    read: Boolean,
    val title: String,
    val body: String,
    val imageUrl: String?,
    val link: String?
) : Deletable(id, date, read)

/** The welcome notification every user has, dated from the app's first use. */
class WelcomeNotification(date: Date, read: Boolean) : Deletable(ID, date, read) {
    companion object {
        const val ID = "welcome"
    }
}

/** An entry of a notification's actions menu. */
class Action(val title: String, val perform: () -> Unit)
