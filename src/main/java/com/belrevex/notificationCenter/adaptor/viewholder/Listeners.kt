/*
 * Forward taps on notification and welcome rows to their holder's viewModel. Each long-click
 * listener returns true, so Android treats the long press as handled and does not also deliver a
 * click.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.belrevex.notificationCenter.entity.Action

internal class NotificationClickListener(private val holder: NotificationViewHolder) : View.OnClickListener {
    override fun onClick(v: View) = holder.viewModel.onClick()
}

internal class NotificationLongClickListener(private val holder: NotificationViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        holder.viewModel.onLongClick()
        return true
    }
}

internal class ActionsImageClickListener(private val holder: NotificationViewHolder) : View.OnClickListener {
    /**
     * Hands the view model a lookup that turns a string resource id into text through the tapped
     * view's context.
     */
    override fun onClick(v: View) = holder.viewModel.onActionsClick { v.context.getString(it) }
}

/** A menu item's id is its action's index. */
internal class NotificationMenuItemClickListener(private val holder: NotificationViewHolder, private val actions: List<Action>) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The item id is used as the list index: id 0 runs the first action, and an id at or past
        // actions.size throws IndexOutOfBoundsException.
        actions[item.itemId].perform()
        return true
    }
}

internal class WelcomeClickListener(private val holder: WelcomeNotificationViewHolder) : View.OnClickListener {
    override fun onClick(v: View) = holder.viewModel.onClick()
}

internal class WelcomeLongClickListener(private val holder: WelcomeNotificationViewHolder) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        holder.viewModel.onLongClick()
        return true
    }
}
