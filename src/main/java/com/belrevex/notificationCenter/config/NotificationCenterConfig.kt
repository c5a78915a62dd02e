package com.belrevex.notificationCenter.config

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.notificationCenter.entity.Deletable
import com.belrevex.notificationCenter.entity.Notification
import io.reactivex.Completable
import io.reactivex.Single

/** Opens what the user taps: a notification's screen, the welcome notification. */
interface NotificationCenterRouter {
    fun openNotification(context: Context, notification: Notification)
    fun openWelcomeNotification(context: Context)
}

/** Where the notifications come from and where changes to them go. */
interface NotificationsRepository {
    /** A page of the newest notifications after the last one already shown (null: from the newest). */
    fun load(limit: Int, lastSeenNotificationId: String?): Single<List<Deletable>>
    fun delete(item: Deletable): Completable
    fun markRead(item: Deletable, read: Boolean): Completable
}

/** Adds the view shown while the list is empty. */
fun interface ViewProvider {
    fun addEmptyView(container: FrameLayout)
}

class RecyclerViewStyle(private val background: Int) {
    fun backgroundResource(): Int = background
    fun itemDecoration(): (Context) -> RecyclerView.ItemDecoration = { DividerItemDecoration(it, DividerItemDecoration.VERTICAL) }
}

class NotificationCenterStyles(private val recyclerView: RecyclerViewStyle) {
    fun recyclerViewStyle() = recyclerView
}

class NotificationCenterNotificationStyle(private val placeholder: Int) {
    fun placeholder(): Int = placeholder
}

class NotificationCenterAppearance(private val notificationStyle: NotificationCenterNotificationStyle) {
    fun notificationStyle() = notificationStyle
}

/** What the app gives the notification center. */
class NotificationCenterConfig(
    private val router: NotificationCenterRouter,
    private val repository: NotificationsRepository,
    private val viewProvider: ViewProvider,
    private val styles: NotificationCenterStyles,
    private val appearance: NotificationCenterAppearance,
    private val welcomeDate: () -> java.util.Date
) {
    fun welcomeDate() = welcomeDate.invoke()
    fun router() = router
    fun repository() = repository
    fun viewProvider() = viewProvider
    fun styles() = styles
    fun appearance() = appearance
}
