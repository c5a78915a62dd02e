package com.ebay.app.messageBoxSdk.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.R
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.messageBox.adapters.viewholders.MBChatMessageHolder
import com.ebay.app.messageBox.managers.ConversationListProvider
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.MBChatMessage
import com.google.android.material.snackbar.Snackbar

/**
 * A chat: the conversation's messages (the latest at the bottom) under its ad and the other party,
 * and the compose bar that sends a message into it. The conversation comes by its id
 * ("conversation_id").
 */
class ChatFragment : BaseFragment() {
    private lateinit var adTitle: TextView
    private lateinit var counterParty: TextView
    private lateinit var messages: RecyclerView
    private lateinit var composeText: EditText
    private lateinit var sendButton: Button
    private val adapter = MessageAdapter()
    private val provider = ConversationListProvider.getInstance()
    private var conversation: Conversation? = null

    private val conversationId: String?
        get() = conversation?.conversationId ?: arguments?.getString("conversation_id")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.chat_fragment, container, false)
        adTitle = view.findViewById(R.id.chat_ad_title)
        counterParty = view.findViewById(R.id.chat_counter_party)
        messages = view.findViewById(R.id.chat_messages)
        composeText = view.findViewById(R.id.chat_compose_text)
        sendButton = view.findViewById(R.id.chat_send_button)
        messages.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        messages.adapter = adapter
        sendButton.setOnClickListener { send() }
        return view
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        val id = conversationId ?: return
        provider.loadConversation(id, object : ConversationListProvider.Listener<Conversation> {
            override fun onLoaded(result: Conversation) {
                if (isAdded) show(result)
            }

            override fun onError(error: ApiError) {
                if (isAdded) Snackbar.make(messages, R.string.NoNetworkError, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    private fun show(conversation: Conversation) {
        this.conversation = conversation
        adTitle.text = conversation.adTitle
        counterParty.text = conversation.counterPartyName
        adapter.messages = conversation.conversationMessages.filterIsInstance<MBChatMessage>()
        adapter.notifyDataSetChanged()
        messages.scrollToPosition(adapter.itemCount - 1)
    }

    private fun send() {
        val text = composeText.text.toString().trim()
        val current = conversation ?: return
        if (text.isEmpty()) return
        sendButton.isEnabled = false
        provider.sendMessage(current, text, object : ConversationListProvider.Listener<Void?> {
            override fun onLoaded(result: Void?) {
                if (!isAdded) return
                sendButton.isEnabled = true
                composeText.setText("")
                load()
            }

            override fun onError(error: ApiError) {
                if (!isAdded) return
                sendButton.isEnabled = true
                Snackbar.make(messages, R.string.MessageNotSent, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    private inner class MessageAdapter : RecyclerView.Adapter<MBChatMessageHolder>(), BaseRecyclerViewAdapter.ItemClickListener {
        var messages: List<MBChatMessage> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MBChatMessageHolder(LayoutInflater.from(parent.context).inflate(R.layout.mb_chat_message, parent, false), this)

        override fun getItemCount() = messages.size

        override fun onBindViewHolder(holder: MBChatMessageHolder, position: Int) = holder.bind(messages[position])

        override fun onItemClick(view: View, position: Int) {
        }

        override fun onItemLongPressed(position: Int) {
        }
    }
}
