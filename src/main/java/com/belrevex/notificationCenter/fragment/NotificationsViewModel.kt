/*
 * Keeps the notification list's state for the fragment and publishes it as LiveData. loadPage
 * fetches pages by cursor into loaded. publish rebuilds the visible list as loaded minus deleted,
 * with a headline on top when anything is left. A deletion first only hides the item and emits a
 * one-shot event for the Undo bar. undoDelete unhides the item, and confirmDelete removes it in
 * the repository. Selection flags live on the items themselves, and each change updates the action
 * mode, swipe and refresh flags.
 */
package com.belrevex.notificationCenter.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.di.AppComponent
import com.belrevex.notificationCenter.entity.Deletable
import com.belrevex.notificationCenter.entity.Headline
import com.belrevex.notificationCenter.entity.NotificationCenterModel
import com.belrevex.notificationCenter.extensions.SingleLiveEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The notification center's list: pages of the repository's notifications, the selection, and
 * deletions, which go to the repository once their Undo is no longer offered.
 */
class NotificationsViewModel : ViewModel() {
    private val repository = AppComponent.instance().config().repository()
    private val disposables = CompositeDisposable()
    /**
     * Items from all pages so far, in order and without duplicate ids; the last item's id is the
     * cursor for the next page.
     */
    private val loaded = mutableListOf<Deletable>()
    /**
     * Items hidden while their Undo is offered; they stay in loaded until the repository delete
     * succeeds.
     */
    private val deleted = mutableSetOf<Deletable>()
    /**
     * Blocks overlapping loads from load and loadMore; refresh does not check it.
     */
    private var loading = false
    /**
     * Set when a page comes back shorter than PAGE_SIZE, so no further page is requested.
     */
    private var complete = false
    /**
     * The first start only sets this flag; each later start refreshes, so returning to the screen
     * reloads the list.
     */
    private var started = false

    private val notifications = MutableLiveData<List<NotificationCenterModel>>()
    private val listVisible = MutableLiveData<Boolean>()
    private val emptyViewVisible = MutableLiveData<Boolean>()
    private val refreshing = MutableLiveData(false)
    private val refreshEnabled = MutableLiveData(true)
    private val swipeEnabled = MutableLiveData(true)
    private val actionModeVisible = MutableLiveData(false)
    private val selectionChanged = MutableLiveData<Int>()
    private val deletedNotification = SingleLiveEvent<Deletable>()
    private val deletedNotifications = SingleLiveEvent<List<Deletable>>()
    private val errorMessage = SingleLiveEvent<String>()
    private val scrollToTopEvents = SingleLiveEvent<Unit>()

    fun notifications(): LiveData<List<NotificationCenterModel>> = notifications
    fun listVisible(): LiveData<Boolean> = listVisible
    fun emptyViewVisible(): LiveData<Boolean> = emptyViewVisible
    fun refreshing(): LiveData<Boolean> = refreshing
    fun refreshEnabled(): LiveData<Boolean> = refreshEnabled
    fun swipeEnabled(): LiveData<Boolean> = swipeEnabled
    fun actionModeVisible(): LiveData<Boolean> = actionModeVisible
    fun selectionChanged(): LiveData<Int> = selectionChanged
    fun deletedNotification(): LiveData<Deletable> = deletedNotification
    fun deletedNotifications(): LiveData<List<Deletable>> = deletedNotifications
    fun errorMessage(): LiveData<String> = errorMessage
    fun scrollToTopEvents(): LiveData<Unit> = scrollToTopEvents

    /** The first page. */
    fun load() {
        // Runs only if nothing is loaded and no load is running, so calling it again while the
        // view model is kept reuses the list.
        if (loaded.isEmpty() && !loading) {
            loadPage(null)
        }
    }

    /** Back on the screen: the list is loaded anew. */
    fun start() {
        if (started) {
            refresh()
        }
        started = true
    }

    fun refresh() {
        refreshing.value = true
        loadPage(null)
    }

    /** The next page, once the list is scrolled to its end. */
    fun loadMore() {
        if (!loading && !complete && loaded.isNotEmpty()) {
            // The id of the last loaded item marks where the next page begins.
            loadPage(loaded.last().id)
        }
    }

    private fun loadPage(lastSeen: String?) {
        loading = true
        disposables.add(repository.load(PAGE_SIZE, lastSeen)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                if (lastSeen == null) {
                    // A null cursor means a first page or a refresh: the list starts over and the
                    // view is told to scroll to the top.
                    loaded.clear()
                    scrollToTopEvents.value = Unit
                }
                // Ids already loaded are skipped, so overlapping pages add no duplicates; a page
                // of 20 with 2 known ids adds 18.
                loaded.addAll(page.filter { item -> loaded.none { it.id == item.id } })
                // Recomputed on every page, a refresh included: 20 items leave more to load, and
                // 19 or fewer end paging.
                complete = page.size < PAGE_SIZE
                finishLoading()
            }, {
                // A failure keeps the current list and reports the error's message, or its
                // toString when the message is null.
                errorMessage.value = it.message ?: it.toString()
                finishLoading()
            }))
    }

    private fun finishLoading() {
        loading = false
        refreshing.value = false
        publish()
    }

    private fun publish() {
        // Filtering out deleted here is how delete and undoDelete take effect on screen.
        val shown = loaded.filter { it !in deleted }
        // An empty result gets no headline, so the list shows nothing and the empty view is shown
        // in its place.
        notifications.value = if (shown.isEmpty()) emptyList() else listOf(Headline(R.string.notification_center_headline)) + shown
        listVisible.value = shown.isNotEmpty()
        emptyViewVisible.value = shown.isEmpty()
    }

    /**
     * Items that are pending deletion do not count, even if they are still flagged as selected.
     */
    fun selectedCount() = loaded.count { it.selected && it !in deleted }

    fun toggleSelection(item: Deletable) {
        item.selected = !item.selected
        onSelectionChanged()
    }

    fun clearSelection() {
        loaded.forEach { it.selected = false }
        onSelectionChanged()
    }

    private fun onSelectionChanged() {
        val count = selectedCount()
        // set on a change only: each start of the action mode ends the one before, and with it the selection
        if (actionModeVisible.value != count > 0) {
            actionModeVisible.value = count > 0
        }
        // While anything is selected, swiping and pull-to-refresh are off.
        swipeEnabled.value = count == 0
        refreshEnabled.value = count == 0
        selectionChanged.value = count
        publish()
    }

    /** A swiped item: gone from the list, with Undo offered. */
    fun delete(item: Deletable) {
        deleted.add(item)
        publish()
        // Sent after the list is updated; as a SingleLiveEvent it reaches the observer once,
        // giving one Undo bar.
        deletedNotification.value = item
    }

    fun deleteSelected() {
        val items = loaded.filter { it.selected && it !in deleted }
        // The flags are cleared first, so onSelectionChanged sees a count of 0 and closes the
        // action mode.
        items.forEach { it.selected = false }
        deleted.addAll(items)
        onSelectionChanged()
        // The whole batch is sent as one event, so a single Undo bar covers all of the items.
        deletedNotifications.value = items
    }

    fun undoDelete(items: List<Deletable>) {
        // The items never left loaded, so publishing again shows them in their old places.
        deleted.removeAll(items)
        publish()
    }

    /** Undo is no longer offered: the deletion goes to the repository. */
    fun confirmDelete(items: List<Deletable>) {
        // Only items that are still pending are sent, so an item already restored by Undo is
        // skipped.
        items.filter { it in deleted }.forEach { item ->
            disposables.add(repository.delete(item).observeOn(AndroidSchedulers.mainThread()).subscribe({
                // On success the item leaves both collections; it is already hidden, so nothing is
                // republished.
                loaded.remove(item)
                deleted.remove(item)
            }, {
                // On failure the item is unhidden and the list is republished, so it reappears
                // along with the error.
                deleted.remove(item)
                errorMessage.value = it.message ?: it.toString()
                publish()
            }))
        }
    }

    override fun onCleared() {
        // Disposing all subscriptions means results of pending loads and deletes no longer reach
        // this object.
        disposables.clear()
    }

    private companion object {
        /**
         * The page length, and also the threshold below which a page ends paging.
         */
        const val PAGE_SIZE = 20
    }
}
