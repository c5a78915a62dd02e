/*
 * Shows notifications in a RecyclerView inside a pull-to-refresh layout, with every visible state
 * driven by LiveData streams from NotificationsViewModel. onCreateView inflates the layout, init()
 * wires the adapter, swipe helper, scroll listener and empty view, then bind() fetches the view
 * model, observes its streams and calls load(); onStart later calls start(), which is why
 * viewModel is already assigned by then. Selection lives in the view model: its count drives an
 * ActionMode through actionModeVisible, and destroying that mode clears the selection. Deletions
 * of one item or a list raise a snackbar offering undo.
 */
package com.belrevex.notificationCenter.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belrevex.notificationCenter.R
import com.belrevex.notificationCenter.adaptor.NotificationsRecyclerAdapter
import com.belrevex.notificationCenter.di.AppComponent
import com.belrevex.notificationCenter.entity.Deletable
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.extensions.setVisible
import com.google.android.material.snackbar.Snackbar

/**
 * The fragment is its own ActionMode callback and the SelectNotificationListener handed to the
 * adapter, so item selection and the action bar both route back into the view model.
 */
class NotificationsFragment : Fragment(), ActionMode.Callback, SelectNotificationListener {

    /**
     * Read from the AppComponent singleton when the fragment is constructed, so that component
     * must already be set up before this fragment is created.
     */
    private val style = AppComponent.instance().config().styles().recyclerViewStyle()
    private val viewProvider = AppComponent.instance().config().viewProvider()
    /**
     * Passing this lets the adapter call selectNotification and isSelectionStarted for each item
     * it shows.
     */
    private val notificationsAdapter: NotificationsRecyclerAdapter = NotificationsRecyclerAdapter(this)
    private lateinit var viewModel: NotificationsViewModel

    /**
     * Stays null until the view model first asks for the action mode; it is also null if
     * startActionMode returned null.
     */
    private var actionMode: ActionMode? = null

    // No drag directions; swipe to both sides
    private val itemTouchHelperCallback = SwipeCallback(this, 0, ItemTouchHelper.START or ItemTouchHelper.END)

    private fun showError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun scrollToTop() {
        // Posting defers the scroll to a later pass of the UI thread instead of running it at
        // once; if the view is already gone, nothing is scheduled.
        view?.findViewById<RecyclerView>(R.id.notificationsRecyclerView)?.post(ScrollToTopRunnable(this))
    }

    private fun showDeleteNotificationUndoSnackbar(item: Deletable) {
        view?.let {
            // The duration is a custom 3000 ms, and the undo action and dismiss callback both
            // receive the same deleted item.
            Snackbar.make(it,
                    R.string.notification_center_notification_deleted,
                    3000).apply {
                setAction(R.string.notification_center_undo, UndoSingleListener(this@NotificationsFragment, item))
                setActionTextColor(Color.WHITE)
                addCallback(DismissSingleListener(this@NotificationsFragment, item))
            }.show()
        }
    }

    private fun showDeleteNotificationsUndoSnackbar(items: List<Deletable>) {
        view?.let {
            // Same as the single-item snackbar, but the undo and dismiss listeners receive the
            // whole deleted list.
            Snackbar.make(it,
                          R.string.notification_center_notifications_deleted,
                          3000).apply {
                setAction(R.string.notification_center_undo, UndoListListener(this@NotificationsFragment, items))
                setActionTextColor(Color.WHITE)
                addCallback(DismissListListener(this@NotificationsFragment, items))
            }.show()
        }
    }

    private fun setActionModeVisibility(show: Boolean) {
        if (show) {
            // Starting the mode runs onCreateActionMode and then onPrepareActionMode on this
            // fragment; with no attached activity the result is null.
            actionMode = activity?.startActionMode(this@NotificationsFragment)
        } else {
            // finish() leads to onDestroyActionMode, which clears the selection in the view model.
            actionMode?.finish()
        }
    }

    private fun setSwipeEnabled(enabled: Boolean) {
        // A flag value of 0 allows no swipe direction, so rows cannot be swiped away while this is
        // false.
        val flags = if (enabled) ItemTouchHelper.START or ItemTouchHelper.END else 0
        itemTouchHelperCallback.setDefaultSwipeDirs(flags)
    }

    override fun selectNotification(item: Deletable) {
        viewModel.toggleSelection(item)
    }

    /**
     * True as soon as at least one notification is selected, e.g. a count of 1 gives true and 0
     * gives false.
     */
    override fun isSelectionStarted() = viewModel.selectedCount() > 0

    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.notifications_delete -> {
                // Returning true marks the click as handled; any other item falls through to
                // false.
                viewModel.deleteSelected()
                true
            }
            else                      -> false
        }
    }

    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        actionMode.menuInflater.inflate(R.menu.notification_center_action_mode, menu)
        // Returning true lets the action mode actually start.
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_notifications, container, false).apply {
            init()
            bind()
        }
    }

    override fun onDestroyActionMode(actionMode: ActionMode) {
        viewModel.clearSelection()
    }

    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        val selectedCount = viewModel.selectedCount()
        // With 3 selected, the plural form for 3 is chosen and 3 is formatted into it. Returning
        // false signals the menu itself was not changed.
        actionMode.title = resources.getQuantityString(R.plurals.notification_center_item_count,
                selectedCount,
                selectedCount)
        return false
    }

    override fun onStart() {
        super.onStart()
        viewModel.start()
    }

    override fun onStop() {
        super.onStop()
        // Ending the mode on stop also clears the selection through onDestroyActionMode.
        actionMode?.finish()
    }

    private fun View.init() {
        findViewById<RecyclerView>(R.id.notificationsRecyclerView).apply {
            setBackgroundResource(style.backgroundResource())
            // itemDecoration() yields a factory that is invoked with the view's context to build
            // the decoration.
            addItemDecoration(style.itemDecoration().invoke(this@init.context))
            adapter = notificationsAdapter
            ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(this)
            addOnScrollListener(NotificationsScrollListener(this@NotificationsFragment, this@init))
        }
        findViewById<FrameLayout>(R.id.notificationsEmptyViewContainer).let {
            viewProvider.addEmptyView(it)
        }
    }

    private fun View.bind() {
        // The view model is scoped to the fragment, while observers use viewLifecycleOwner so they
        // are removed with the view and not duplicated when the view is recreated.
        viewModel = ViewModelProviders.of(this@NotificationsFragment).get(NotificationsViewModel::class.java).apply {
            notifications().observe(this@NotificationsFragment.viewLifecycleOwner) {
                notificationsAdapter.submitList(it)
            }
            listVisible().observe(this@NotificationsFragment.viewLifecycleOwner) {
                findViewById<RecyclerView>(R.id.notificationsRecyclerView).setVisible(it)
            }
            emptyViewVisible().observe(this@NotificationsFragment.viewLifecycleOwner) {
                findViewById<FrameLayout>(R.id.notificationsEmptyViewContainer).setVisible(it)
            }
            refreshing().observe(this@NotificationsFragment.viewLifecycleOwner) {
                findViewById<SwipeRefreshLayout>(R.id.notificationsSwipeRefreshLayout).isRefreshing = it
            }
            refreshEnabled().observe(this@NotificationsFragment.viewLifecycleOwner) {
                findViewById<SwipeRefreshLayout>(R.id.notificationsSwipeRefreshLayout).isEnabled = it
            }
            deletedNotification().observe(this@NotificationsFragment.viewLifecycleOwner) {
                showDeleteNotificationUndoSnackbar(it)
            }
            deletedNotifications().observe(this@NotificationsFragment.viewLifecycleOwner) {
                showDeleteNotificationsUndoSnackbar(it)
            }
            swipeEnabled().observe(this@NotificationsFragment.viewLifecycleOwner) {
                setSwipeEnabled(it)
            }
            actionModeVisible().observe(this@NotificationsFragment.viewLifecycleOwner) {
                setActionModeVisibility(it)
            }
            selectionChanged().observe(this@NotificationsFragment.viewLifecycleOwner) {
                // invalidate() reruns onPrepareActionMode, refreshing the selected-count title.
                actionMode?.invalidate()
            }
            errorMessage().observe(this@NotificationsFragment.viewLifecycleOwner) {
                showError(it)
            }
            scrollToTopEvents().observe(this@NotificationsFragment.viewLifecycleOwner) {
                scrollToTop()
            }
        }
        findViewById<SwipeRefreshLayout>(R.id.notificationsSwipeRefreshLayout).setOnRefreshListener(
                NotificationsRefreshListener(this@NotificationsFragment))
        // Runs every time the view is created, after all observers are in place so the first
        // results are not missed.
        viewModel.load()
    }
}
