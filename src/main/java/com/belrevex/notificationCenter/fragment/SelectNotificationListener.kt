package com.belrevex.notificationCenter.fragment

import com.belrevex.notificationCenter.entity.Deletable

/** Selection of the list's items: a long press starts it, then taps add or remove items. */
interface SelectNotificationListener {
    fun selectNotification(item: Deletable)
    fun isSelectionStarted(): Boolean
}
