/*
 * Shows the notification center's models in one RecyclerView, choosing a holder by model class and
 * driving each holder's own lifecycle from the window. A holder is started and resumed when its
 * view attaches, and paused and stopped when it detaches, so what it observes runs only while it
 * is on screen. Data reaches the holders only through submitList and then display in
 * onBindViewHolder.
 */
package com.belrevex.notificationCenter.adaptor

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.notificationCenter.adaptor.viewholder.HeadlineViewHolder
import com.belrevex.notificationCenter.adaptor.viewholder.NotificationCenterViewHolder
import com.belrevex.notificationCenter.adaptor.viewholder.NotificationViewHolder
import com.belrevex.notificationCenter.adaptor.viewholder.WelcomeNotificationViewHolder
import com.belrevex.notificationCenter.entity.Headline
import com.belrevex.notificationCenter.entity.NotificationCenterModel
import com.belrevex.notificationCenter.entity.WelcomeNotification
import com.belrevex.notificationCenter.fragment.SelectNotificationListener
import com.belrevex.notificationCenter.layout.HeadlineItemLayout
import com.belrevex.notificationCenter.layout.NotificationItemLayout

/** The notification center's list: the headline, the notifications, the welcome notification. */
class NotificationsRecyclerAdapter(private val listener: SelectNotificationListener) :
    RecyclerView.Adapter<NotificationCenterViewHolder>() {

    private var items: List<NotificationCenterModel> = emptyList()

    fun submitList(list: List<NotificationCenterModel>) {
        items = list
        // The new list is not compared with the old one, so every row is bound again.
        notifyDataSetChanged()
    }

    fun getItem(position: Int): NotificationCenterModel = items[position]

    override fun getItemCount() = items.size

    /**
     * Headline gives 0 and WelcomeNotification gives 2; every other model, Notification among
     * them, falls to 1.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Headline -> HEADLINE
        is WelcomeNotification -> WELCOME
        else -> NOTIFICATION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationCenterViewHolder = when (viewType) {
        HEADLINE -> HeadlineViewHolder(HeadlineItemLayout(parent.context))
        // The headline holder gets no listener, while both notification holders get the same one.
        WELCOME -> WelcomeNotificationViewHolder(NotificationItemLayout(parent.context), listener)
        else -> NotificationViewHolder(NotificationItemLayout(parent.context), listener)
    }

    override fun onBindViewHolder(holder: NotificationCenterViewHolder, position: Int) {
        holder.display(items[position])
    }

    /**
     * Events go in the order the states follow: start then resume here, and pause then stop on
     * detach, so a row scrolled back into view starts again.
     */
    override fun onViewAttachedToWindow(holder: NotificationCenterViewHolder) {
        holder.onStart()
        holder.onResume()
    }

    override fun onViewDetachedFromWindow(holder: NotificationCenterViewHolder) {
        holder.onPause()
        holder.onStop()
    }

    private companion object {
        const val HEADLINE = 0
        const val NOTIFICATION = 1
        const val WELCOME = 2
    }
}
