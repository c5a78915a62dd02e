package com.belrevex.notificationCenter.adaptor.viewholder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.di.AppComponent
import com.belrevex.notificationCenter.entity.Action
import com.belrevex.notificationCenter.entity.Deletable
import com.belrevex.notificationCenter.entity.Headline
import com.belrevex.notificationCenter.entity.Notification
import com.belrevex.notificationCenter.entity.NotificationCenterModel
import com.belrevex.notificationCenter.fragment.SelectNotificationListener
import com.belrevex.notificationCenter.extensions.SingleLiveEvent
import java.util.Date

class HeadlineViewHolderViewModel {
    val headlineText = MutableLiveData<Int>()

    fun display(data: NotificationCenterModel) {
        headlineText.value = (data as Headline).text
    }
}

/** What a selectable item shows, and its taps: a tap selects while a selection is on, else opens; a long press selects. */
abstract class DeletableViewModel(private val listener: SelectNotificationListener) {
    private val date = MutableLiveData<Date>()
    private val unread = MutableLiveData<Boolean>()
    private val selected = MutableLiveData<Boolean>()
    protected lateinit var item: Deletable

    fun date(): LiveData<Date> = date
    fun unread(): LiveData<Boolean> = unread
    fun selected(): LiveData<Boolean> = selected

    open fun display(data: NotificationCenterModel) {
        item = data as Deletable
        date.value = item.date
        unread.value = !item.read
        selected.value = item.selected
    }

    fun onClick() {
        if (listener.isSelectionStarted()) {
            listener.selectNotification(item)
        } else {
            setRead(true)
            open()
        }
    }

    fun onLongClick() {
        listener.selectNotification(item)
    }

    protected fun isSelectionStarted() = listener.isSelectionStarted()

    protected fun setRead(read: Boolean) {
        if (item.read != read) {
            item.read = read
            unread.value = !read
            AppComponent.instance().config().repository().markRead(item, read).onErrorComplete().subscribe()
        }
    }

    protected abstract fun open()
}

class NotificationViewHolderViewModel(listener: SelectNotificationListener) : DeletableViewModel(listener) {
    private val title = MutableLiveData<String>()
    private val body = MutableLiveData<String>()
    private val imageUrl = MutableLiveData<String>()
    private val actionsDisabled = MutableLiveData<Boolean>()
    private val openNotification = SingleLiveEvent<Notification>()
    private val showActions = SingleLiveEvent<List<Action>>()

    fun title(): LiveData<String> = title
    fun body(): LiveData<String> = body
    fun imageUrl(): LiveData<String> = imageUrl
    fun actionsDisabled(): LiveData<Boolean> = actionsDisabled
    fun openNotificationEvent(): LiveData<Notification> = openNotification
    fun showActionsEvent(): LiveData<List<Action>> = showActions

    override fun display(data: NotificationCenterModel) {
        super.display(data)
        val notification = data as Notification
        title.value = notification.title
        body.value = notification.body
        notification.imageUrl?.let { imageUrl.value = it }
        actionsDisabled.value = isSelectionStarted()
    }

    override fun open() {
        openNotification.value = item as Notification
    }

    /** The actions menu: mark as read or unread. */
    fun onActionsClick(titles: (Int) -> String) {
        if (!isSelectionStarted()) {
            val read = item.read
            showActions.value = listOf(Action(titles(if (read) R.string.notification_center_mark_unread else R.string.notification_center_mark_read)) { setRead(!read) })
        }
    }
}

class WelcomeNotificationViewHolderViewModel(listener: SelectNotificationListener) : DeletableViewModel(listener) {
    private val title = MutableLiveData(R.string.notification_center_welcome_title)
    private val body = MutableLiveData(R.string.notification_center_welcome_body)
    private val previewImage = MutableLiveData(R.drawable.notification_center_welcome)
    private val click = SingleLiveEvent<Unit>()

    fun title(): LiveData<Int> = title
    fun body(): LiveData<Int> = body

    fun previewImage(): LiveData<Int> = previewImage
    fun click(): LiveData<Unit> = click


    override fun open() {
        click.value = Unit
    }
}
