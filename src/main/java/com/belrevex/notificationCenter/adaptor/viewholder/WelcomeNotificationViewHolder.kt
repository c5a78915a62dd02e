/*
 * Binds one welcome notification row to a view model. The holder subscribes to the view model's
 * title, body, date, preview image, unread, selected and click streams, passing itself as the
 * owner, and writes each value into the item layout. Taps and long presses go to listener objects
 * that receive this holder. display() hands each new model to the view model.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.belrevex.notificationCenter.di.AppComponent
import com.belrevex.notificationCenter.base.LifecycleComponent
import com.belrevex.notificationCenter.layout.NotificationItemLayout
import com.belrevex.notificationCenter.config.NotificationCenterRouter
import com.belrevex.notificationCenter.entity.NotificationCenterModel
import com.belrevex.notificationCenter.extensions.formatDate
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.extensions.setVisible
import com.belrevex.notificationCenter.fragment.SelectNotificationListener

internal class WelcomeNotificationViewHolder(
    private val view: NotificationItemLayout,
    private val selectNotificationListener: SelectNotificationListener,
    private val router: NotificationCenterRouter = AppComponent.instance().config().router()
) : NotificationCenterViewHolder(view), LifecycleComponent {
    /**
     * Created on first use in init; the listener parameter is already assigned by then.
     */
    internal val viewModel: WelcomeNotificationViewHolderViewModel by lazy {
        WelcomeNotificationViewHolderViewModel(selectNotificationListener)
    }

    init {
        // Registers this holder as an observer of its own lifecycle, so the annotated lifecycle
        // methods below run on the matching events.
        lifecycle.addObserver(this)

        with(viewModel) {

            observe(title(), this@WelcomeNotificationViewHolder) { view.titleTextView.setText(it) }
            observe(body(), this@WelcomeNotificationViewHolder) { view.bodyTextView.setText(it) }
            // The date is formatted with the item view's context.
            observe(date(), this@WelcomeNotificationViewHolder) { view.dateTextView.text = it.formatDate(itemView.context) }
            observe(previewImage(), this@WelcomeNotificationViewHolder) { view.previewImageView.setImageResource(it) }
            observe(unread(), this@WelcomeNotificationViewHolder) { view.unreadImageView.setVisible(it) }
            observe(selected(), this@WelcomeNotificationViewHolder) { view.isSelected = it }
            // Navigation runs only when the view model's click stream emits, not straight from the
            // view's click listener.
            observe(click(), this@WelcomeNotificationViewHolder) { openWelcomeNotification() }
        }

        view.setOnLongClickListener(WelcomeLongClickListener(this))
        view.setOnClickListener(WelcomeClickListener(this))
    }

    override fun getContext(): Context = view.context

    override fun getLifecycle(): Lifecycle = super.getLifecycle()

    /**
     * Each lifecycle override delegates to the superclass.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() = super.onDestroy()

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() = super.onPause()

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() = super.onResume()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    override fun onStart() = super.onStart()

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop() = super.onStop()

    private fun openWelcomeNotification() {
        router.openWelcomeNotification(itemView.context)
    }

    /**
     * Accepts any NotificationCenterModel subtype and forwards it unchanged to the view model.
     */
    override fun <T : NotificationCenterModel> display(data: T): Unit = viewModel.display(data)
}
