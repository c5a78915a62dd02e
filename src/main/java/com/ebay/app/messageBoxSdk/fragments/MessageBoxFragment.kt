/*
 * Lists the user's conversations from ConversationListProvider and fetches them again on each
 * onResume. Loads and deletes answer through listeners, and each callback first checks isAdded so
 * that a reply after the fragment is gone is dropped. A successful load replaces the adapter's
 * whole list. A failed load shows an empty list with the load-error text. A tap opens the chat by
 * conversation id; a long press asks for confirmation, deletes the conversation on the server and
 * then reloads the list.
 */
package com.ebay.app.messageBoxSdk.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.style.ConversationListDividerFactory
import com.belrevex.messageBox.style.ConversationListItemAnimatorFactory
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.messageBox.TimeFormatter
import com.ebay.app.messageBox.managers.ConversationListProvider
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import com.ebay.app.messageBoxSdk.activities.MessageBoxSdkChatActivity

/**
 * The inbox: the signed-in user's conversations from the server, each with its ad, the other party,
 * the last message and when it came (divided as the SDK's conversation-list factories make it). A tap opens
 * the chat; a long press offers to delete it.
 */
class MessageBoxFragment : BaseFragment() {
    private lateinit var list: RecyclerView
    private lateinit var empty: TextView
    /**
     * Built with the fragment; show swaps its entire list.
     */
    private val adapter = ConversationAdapter()
    private val provider = ConversationListProvider.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.message_box_fragment, container, false)
        list = view.findViewById(R.id.conversation_list)
        empty = view.findViewById(R.id.conversation_list_empty)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        list.addItemDecoration(ConversationListDividerFactory(requireContext()))
        list.itemAnimator = ConversationListItemAnimatorFactory(requireContext())
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a chat fetches the list again.
        load()
    }

    private fun load() {
        provider.loadConversations(object : ConversationListProvider.Listener<ConversationList> {
            override fun onLoaded(result: ConversationList) {
                if (isAdded) show(result.conversations)
            }

            override fun onError(error: ApiError) {
                if (isAdded) {
                    // show resets the text to the empty message, so the error text has to be set
                    // after this call.
                    show(emptyList())
                    empty.setText(R.string.MessageBoxLoadError)
                }
            }
        })
    }

    private fun show(conversations: List<Conversation>) {
        adapter.conversations = conversations
        // The new list isn't compared with the old one, so every row is redrawn.
        adapter.notifyDataSetChanged()
        // Set on every show, which clears any error text left by an earlier failed load.
        empty.setText(R.string.MessageBoxEmpty)
        // With zero conversations the empty text shows over a blank list; with one or more it is
        // hidden.
        empty.visibility = if (conversations.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun open(conversation: Conversation) {
        startActivity(MessageBoxSdkChatActivity.createConversationIntent(conversation.conversationId))
    }

    private fun confirmDelete(conversation: Conversation) {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.DeleteConversation)
            .setPositiveButton(R.string.Delete) { _, _ -> delete(conversation) }
            .setNegativeButton(R.string.Cancel, null)
            .show()
    }

    private fun delete(conversation: Conversation) {
        provider.deleteConversation(conversation.conversationId, object : ConversationListProvider.Listener<Void?> {
            override fun onLoaded(result: Void?) {
                // After a delete succeeds, the list is fetched from the server again rather than
                // the row being removed locally.
                if (isAdded) load()
            }

            override fun onError(error: ApiError) {
                // On a failed delete the list stays as it is and only a snackbar appears.
                if (isAdded) showError()
            }
        })
    }

    private fun showError() {
        com.google.android.material.snackbar.Snackbar.make(list, R.string.NoNetworkError, com.google.android.material.snackbar.Snackbar.LENGTH_LONG).show()
    }

    private inner class ConversationAdapter : RecyclerView.Adapter<ConversationHolder>() {
        var conversations: List<Conversation> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ConversationHolder(LayoutInflater.from(parent.context).inflate(R.layout.message_box_conversation_item, parent, false))

        override fun getItemCount() = conversations.size

        override fun onBindViewHolder(holder: ConversationHolder, position: Int) = holder.bind(conversations[position])
    }

    private inner class ConversationHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val counterParty: TextView = view.findViewById(R.id.conversation_counter_party)
        private val time: TextView = view.findViewById(R.id.conversation_time)
        private val adTitle: TextView = view.findViewById(R.id.conversation_ad_title)
        private val lastMessage: TextView = view.findViewById(R.id.conversation_last_message)

        fun bind(conversation: Conversation) {
            counterParty.text = conversation.counterPartyName
            adTitle.text = conversation.adTitle
            // A conversation without a chat message gets a blank message and a blank time.
            val last = conversation.lastChatMessageOrNull
            lastMessage.text = last?.message ?: ""
            // The time comes from the last message's sortByDate, formatted by TimeFormatter.
            time.text = last?.let { TimeFormatter().format(it.sortByDate) } ?: ""
            // Listeners are set again on each bind, so a recycled row acts on the conversation it
            // shows now.
            itemView.setOnClickListener { open(conversation) }
            // Returning true consumes the long press, so the click listener does not also fire.
            itemView.setOnLongClickListener {
                confirmDelete(conversation)
                true
            }
        }
    }
}
