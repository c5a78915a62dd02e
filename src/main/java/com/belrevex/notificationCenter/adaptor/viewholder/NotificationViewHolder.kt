/*
 * Binds one notification list row to its own view model. `display` passes a model to the view
 * model, and the init block observes the values it publishes (title, body, date, image URL,
 * unread, selected, actions-disabled) and writes each into the row layout. Clicks and long clicks
 * on the row and on the actions icon go to listener objects that receive this holder. The view
 * model's open and show-actions events come back here, either to open the notification through the
 * router or to build a popup menu of actions.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.content.Context
import android.widget.PopupMenu
import com.belrevex.notificationCenter.di.AppComponent
import com.belrevex.notificationCenter.base.LifecycleComponent
import com.belrevex.notificationCenter.layout.NotificationItemLayout
import com.belrevex.notificationCenter.config.NotificationCenterNotificationStyle
import com.belrevex.notificationCenter.config.NotificationCenterRouter
import com.belrevex.notificationCenter.data.graphics.ImageLoader
import com.belrevex.notificationCenter.data.graphics.ImageLoaders
import com.belrevex.notificationCenter.entity.Action
import com.belrevex.notificationCenter.entity.NotificationCenterModel
import com.belrevex.notificationCenter.extensions.formatDate
import com.belrevex.notificationCenter.extensions.observe
import com.belrevex.notificationCenter.extensions.setEnabledState
import com.belrevex.notificationCenter.extensions.setVisible
import com.belrevex.notificationCenter.fragment.SelectNotificationListener

internal class NotificationViewHolder(
    private val view: NotificationItemLayout,
    private val selectNotificationListener: SelectNotificationListener,
    private val imageLoader: ImageLoader = ImageLoaders.defaultLoader(),
    private val router: NotificationCenterRouter = AppComponent.instance().config().router(),
    private val style: NotificationCenterNotificationStyle = AppComponent.instance().config().appearance().notificationStyle()
) : NotificationCenterViewHolder(view), LifecycleComponent {
    /**
     * Created lazily, so it is first built by the `observe` call in init and receives the
     * selection listener there.
     */
    internal val viewModel by lazy { NotificationViewHolderViewModel(selectNotificationListener) }

    override fun getContext(): Context = itemView.context

    init {
        // The holder registers itself with its own lifecycle before passing itself as the owner to
        // each `observe` call below.
        lifecycle.addObserver(this)
        observe(viewModel.title(), this) { view.titleTextView.setText(it) }

        observe(viewModel.body(), this) { view.bodyTextView.setText(it) }

        observe(viewModel.date(), this) {
            view.dateTextView.text = it.formatDate(itemView.context)
        }

        observe(viewModel.imageUrl(), this) { loadImage(it) }

        observe(viewModel.unread(), this) { view.unreadImageView.setVisible(it) }

        observe(viewModel.selected(), this) { view.isSelected = it }

        // The actions icon may be absent from the layout; when present, it is enabled only while
        // actions are not disabled.
        observe(viewModel.actionsDisabled(), this) {
            view.actionsImageView?.setEnabledState(!it)
        }

        observe(viewModel.openNotificationEvent(), this) { notification ->
            router.openNotification(itemView.context, notification)
        }

        observe(viewModel.showActionsEvent(), this) { actions ->
            showActionsPopup(actions)
        }

        view.setOnLongClickListener(NotificationLongClickListener(this))
        view.setOnClickListener(NotificationClickListener(this))
        view.actionsImageView?.setOnClickListener(ActionsImageClickListener(this))
    }

    private fun loadImage(url: String) {
        // The style's placeholder is passed with the URL and the target preview image view.
        imageLoader.load(url, style.placeholder(), view.previewImageView)
    }

    private fun showActionsPopup(actions: List<Action>) {
        val popup = PopupMenu(itemView.context, view.actionsImageView)
        // Each menu item's id and order equal its position in `actions` (the third action gets id
        // 2), and the same list is handed to the click listener.
        actions.forEachIndexed { index, action -> popup.menu.add(0, index, index, action.title) }

        popup.setOnMenuItemClickListener(NotificationMenuItemClickListener(this, actions))
        popup.show()
    }

    /**
     * Only forwards the model; the views change through the observers set up in init.
     */
    override fun <T: NotificationCenterModel> display(data: T) {
        viewModel.display(data)
    }
}
