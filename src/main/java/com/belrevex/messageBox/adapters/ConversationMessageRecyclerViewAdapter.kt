/*
 * Binds the open chat's messages to a RecyclerView by view type. Each emission from the current
 * conversation's message stream replaces the whole list, reversed, and redraws it. getItemViewType
 * sorts messages into pictures, nudges, meet-me proposals and plain text. onBindViewHolder repeats
 * that sorting to fill the holder that onCreateViewHolder built for the type. The subscription
 * that attachConversationDataSource opens stays open until clearConversationDataSource disposes
 * it.
 */
package com.belrevex.messageBox.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.adapters.viewHolders.MeetMeMessageViewHolder
import com.belrevex.messageBox.meetme.MeetMeMessageBuilder
import com.belrevex.messageBox.meetme.MeetMeMessageLayout
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.bumptech.glide.Glide
import com.ebay.app.R
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.messageBox.activities.MessageBoxChatZoomImageActivity
import com.ebay.app.messageBox.adapters.viewholders.MBChatMessageHolder
import com.ebay.app.messageBox.adapters.viewholders.MBNudgeMessageHolder
import com.ebay.app.messageBox.models.MBChatImage
import com.ebay.app.messageBox.models.MBChatMessage
import com.ebay.app.messageBox.models.MBMessageInterface
import com.ebay.app.messageBox.models.MBNudgeMessage
import io.reactivex.disposables.Disposable

/**
 * The open chat's messages, the latest first (its list stacks them from the bottom): text messages in the
 * app's chat bubbles, meet-me proposals in MeetMeMessageViewHolder, pictures as pictures (a tap shows one full
 * screen), the chat's nudges.
 */
internal class ConversationMessageRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    BaseRecyclerViewAdapter.ItemClickListener {
    private var messages: List<MBMessageInterface> = emptyList()
    private var dataSource: Disposable? = null

    /** Follows the open chat's messages, the latest shown at the bottom of the list. */
    fun attachConversationDataSource(list: RecyclerView) {
        // Reversing puts the supplier's last message at position 0, and scrolling to 0 after each
        // update keeps it in view: if m1 to m5 arrive, m5 is at position 0.
        dataSource = CurrentConversationSupplier.getInstance().observeMessages().subscribe { shown ->
            messages = shown.asReversed()
            notifyDataSetChanged()
            list.scrollToPosition(0)
        }
    }

    fun clearConversationDataSource() {
        dataSource?.dispose()
        dataSource = null
    }

    /**
     * 1 is a picture, 2 a nudge, 3 a text the meet-me builder parses as a proposal, and 0 any
     * other text; every message that is neither a picture nor a nudge is cast to MBChatMessage.
     */
    override fun getItemViewType(position: Int) = when (messages[position]) {
        is MBChatImage -> 1
        is MBNudgeMessage -> 2
        else -> if (meetMe(messages[position] as MBChatMessage) != null) 3 else 0
    }

    /**
     * A null message body is parsed as empty text rather than failing.
     */
    private fun meetMe(message: MBChatMessage) = MeetMeMessageBuilder.getInstance().parse(message.message ?: "", message.isMyMessage)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            3 -> MeetMeMessageViewHolder(MeetMeMessageLayout(), parent.context)
            2 -> MBNudgeMessageHolder(inflater.inflate(R.layout.mb_nudge_message, parent, false))
            // Pictures need no holder class of their own, because onBindViewHolder finds the image
            // view in the item view.
            1 -> object : RecyclerView.ViewHolder(inflater.inflate(R.layout.mb_chat_image, parent, false)) {}
            else -> MBChatMessageHolder(inflater.inflate(R.layout.mb_chat_message, parent, false), this)
        }
    }

    override fun getItemCount() = messages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The meet-me branch relies on getItemViewType: a MeetMeMessageViewHolder is only built
        // for a message that parsed, so the parse result is not null here.
        when (val message = messages[position]) {
            is MBChatImage -> {
                val image: ImageView = holder.itemView.findViewById(R.id.chat_image)
                Glide.with(image).load(message.imageUrl).into(image)
                image.setOnClickListener { MessageBoxChatZoomImageActivity.launch(image.context, message.imageUrl) }
            }
            is MBNudgeMessage -> (holder as MBNudgeMessageHolder).bind(message, position)
            else -> if (holder is MeetMeMessageViewHolder) holder.display(meetMe(message as MBChatMessage)!!) else (holder as MBChatMessageHolder).bind(message as MBChatMessage)
        }
    }

    override fun onItemClick(view: View, position: Int) {
    }

    override fun onItemLongPressed(position: Int) {
    }
}
