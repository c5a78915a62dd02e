/*
 * Shows a system message row in a conversation. It inflates the given layout and passes each
 * displayed item to a lazily created presenter. It exposes setters that fill the message text,
 * timestamp and profile avatar. The holder registers itself with a lifecycle when it is built, and
 * on destroy it unbinds before the interface's default teardown runs.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView
import com.belrevex.messageBox.extensions.inflate
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.layouts.SystemConversationMessageLayout
import com.belrevex.messageBox.models.MessageBoxObject
import com.belrevex.messageBox.style.basic.ImageViewStyle
import com.belrevex.messageBox.views.LifecycleAwareComponent
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class ConversationSystemMessageViewHolder(
    private val layout: SystemConversationMessageLayout,
    private val context: Context
) :
    MessageBoxViewHolder(layout.inflate(context)),
    ProfileImageViewHolder,
    LifecycleAwareComponent,
    ConversationSystemMessageViewHolderInterface {

    override fun setProfileImage(imageUrl: String) {
        bindProfile(imageUrl)
    }

    override fun setTimeStampText(text: String) {
        layout.timeStampTextView().text = text
    }

    override fun getContext(): Context = context

    override val disposable = CompositeDisposable()
    /**
     * Each access reads the view from the layout again instead of caching it.
     */
    override val profileImageView: ImageView
        get() = layout.profileImageView()
    override val profileSolidAvatarTextView: TextView
        get() = layout.profileSolidAvatarTextView()
    /**
     * Built on first access and given this holder as its view, so nothing is created until
     * something first uses the presenter.
     */
    override val presenter: ConversationSystemMessageViewHolderPresenter by lazy {
        ConversationSystemMessageViewHolderPresenter(this)
    }
    // Clicks on either the avatar image or the initials text view
    override val profileViewClicks: Observable<Unit>
        get() = Observable.merge(profileImageView.clicks(), profileSolidAvatarTextView.clicks())
    override val profileImageStyle: ImageViewStyle
        get() = layout.profileImageStyleHolder().imageViewStyle()

    init {
        // Registering here lets the onDestroy override below run when that lifecycle ends.
        getLifecycle().addObserver(this)
    }

    override fun onDestroy() {
        unbind()
        // Several supertypes are involved, so the super<LifecycleAwareComponent> qualifier picks
        // that interface's implementation, and it runs after unbind.
        super<LifecycleAwareComponent>.onDestroy()
    }

    override fun <T : MessageBoxObject> display(data: T) {
        presenter.display(data)
    }

    override fun setMessageText(text: Spannable) {
        layout.messageTextView().text = text
        // Without LinkMovementMethod, clickable spans in the text would not respond to taps.
        layout.messageTextView().movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setTimeStampVisibility(visible: Boolean) {
        layout.timeStampTextView().setVisible(visible)
    }
}
