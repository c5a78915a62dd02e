/*
 * Connects the notification list's gestures and its Undo snackbar to NotificationsViewModel. A
 * swipe hides an item through delete. Tapping Undo restores it through undoDelete. Any other way
 * the snackbar goes away commits the deletion through confirmDelete. Scrolling near the end asks
 * for the next page, and a pull on the list reloads it. Each listener looks the view model up
 * through its fragment at the moment it fires, so all of them act on the fragment's own instance.
 */
package com.belrevex.notificationCenter.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.adaptor.NotificationsRecyclerAdapter
import com.belrevex.notificationCenter.entity.Deletable
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/**
 * ViewModelProviders returns the instance stored for this fragment, creating it only on the first
 * call.
 */
private fun Fragment.notificationsViewModel() = ViewModelProviders.of(this).get(NotificationsViewModel::class.java)

/** A swiped notification is deleted (the headline does not swipe). */
class SwipeCallback(private val fragment: Fragment, dragDirs: Int, swipeDirs: Int) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {
    // Dragging is not supported; returning false means no move ever happens.
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val adapter = recyclerView.adapter as NotificationsRecyclerAdapter
        val position = viewHolder.adapterPosition
        // Returning 0 turns swiping off for a row that is being removed (NO_POSITION) or is not
        // Deletable, such as the headline. Every other row keeps the directions passed to the
        // constructor.
        return if (position == RecyclerView.NO_POSITION || adapter.getItem(position) !is Deletable) 0 else super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The adapter is found again through the fragment's view; if that view is gone, the swipe
        // is ignored.
        val adapter = fragment.view?.findViewById<RecyclerView>(R.id.notificationsRecyclerView)?.adapter as? NotificationsRecyclerAdapter ?: return
        // The cast relies on getSwipeDirs, which lets only Deletable rows be swiped.
        fragment.notificationsViewModel().delete(adapter.getItem(viewHolder.adapterPosition) as Deletable)
    }
}

class UndoSingleListener(private val fragment: Fragment, private val item: Deletable) : View.OnClickListener {
    override fun onClick(v: View) = fragment.notificationsViewModel().undoDelete(listOf(item))
}

class UndoListListener(private val fragment: Fragment, private val items: List<Deletable>) : View.OnClickListener {
    override fun onClick(v: View) = fragment.notificationsViewModel().undoDelete(items)
}

/** The Undo bar went away without Undo: the deletion is done. */
class DismissSingleListener(private val fragment: Fragment, private val item: Deletable) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
        // DISMISS_EVENT_ACTION means Undo was tapped, and UndoSingleListener has already restored
        // the item. Any other dismissal, such as a timeout, a swipe or a newer snackbar, commits
        // the deletion.
        if (event != DISMISS_EVENT_ACTION) fragment.notificationsViewModel().confirmDelete(listOf(item))
    }
}

class DismissListListener(private val fragment: Fragment, private val items: List<Deletable>) : BaseTransientBottomBar.BaseCallback<Snackbar>() {
    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
        if (event != DISMISS_EVENT_ACTION) fragment.notificationsViewModel().confirmDelete(items)
    }
}

/** Near the list's end, the next page loads. */
class NotificationsScrollListener(private val fragment: Fragment, private val view: View) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layout = recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Only downward scrolls count. With 21 rows (the headline and 20 items), loading starts
        // once row 18 or later is visible. loadMore ignores repeated calls while a page is
        // loading.
        if (dy > 0 && layout.findLastVisibleItemPosition() >= layout.itemCount - 3) {
            fragment.notificationsViewModel().loadMore()
        }
    }
}

class NotificationsRefreshListener(private val fragment: Fragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() = fragment.notificationsViewModel().refresh()
}

class ScrollToTopRunnable(private val fragment: Fragment) : Runnable {
    override fun run() {
        // Does nothing if the fragment has no view.
        fragment.view?.findViewById<RecyclerView>(R.id.notificationsRecyclerView)?.scrollToPosition(0)
    }
}
