package com.ebay.app.messageBoxSdk.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.R
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.fragments.BaseFragment
import com.belrevex.messageBox.models.ConversationAd
import com.bumptech.glide.Glide
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.contactPoster.models.ContactPosterReplyBuilder
import com.ebay.app.messageBox.activities.MessageBoxChatZoomImageActivity
import com.ebay.app.messageBox.adapters.viewholders.MBChatMessageHolder
import com.ebay.app.messageBox.adapters.viewholders.MBNudgeMessageHolder
import com.ebay.app.messageBox.P2pMessageProvider
import com.belrevex.messageBox.MessageBoxProviderRegistry
import com.belrevex.messageBox.repositories.ConversationRepository
import com.ebay.app.messageBox.managers.ConversationListProvider
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import com.ebay.app.messageBox.models.MBChatImage
import com.ebay.app.messageBox.models.MBChatMessage
import com.ebay.app.messageBox.models.MBMessageInterface
import com.ebay.app.messageBox.models.MBNudgeMessage
import com.ebay.app.messageBox.views.MBPayPalView
import com.ebay.app.messageBox.views.MessageBoxQuickRepliesView
import com.ebay.app.messageBoxSdk.ChatPictureUploader
import com.ebay.app.userAccount.UserAccountManager
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A chat: the conversation's messages (the latest at the bottom) under its ad and the other party,
 * and the compose bar that sends a message or a picture (from the picture service) into it. The
 * conversation comes by its id ("conversation_id"), or by its ad ("conversation_ad", a contact from the
 * ad): the user's conversation about that ad, else a new one that the first message opens, with the ad's
 * quick replies to start from. The compose bar's meet-me button proposes a place and time
 * (MeetMeHubActivity), which goes into the conversation shown last (ConversationRepository).
 */
class ChatFragment : BaseFragment() {
    private lateinit var adTitle: TextView
    private lateinit var counterParty: TextView
    private lateinit var messages: RecyclerView
    private lateinit var composeText: EditText
    private lateinit var sendButton: Button
    private lateinit var quickReplies: MessageBoxQuickRepliesView
    private lateinit var payPal: MBPayPalView
    private val refresh = Runnable { if (isAdded) load() }
    private val adapter = MessageAdapter()
    private val provider = ConversationListProvider.getInstance()
    private var conversation: Conversation? = null
    private val disposables = CompositeDisposable()

    private val conversationId: String?
        get() = conversation?.conversationId ?: arguments?.getString("conversation_id")

    private val conversationAd: ConversationAd?
        get() = arguments?.getParcelable("conversation_ad")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.chat_fragment, container, false)
        adTitle = view.findViewById(R.id.chat_ad_title)
        counterParty = view.findViewById(R.id.chat_counter_party)
        messages = view.findViewById(R.id.chat_messages)
        composeText = view.findViewById(R.id.chat_compose_text)
        sendButton = view.findViewById(R.id.chat_send_button)
        messages.layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        messages.adapter = adapter
        quickReplies = view.findViewById(R.id.quick_replies_view)
        payPal = view.findViewById(R.id.chat_paypal)
        quickReplies.setConversationId(conversationId)
        quickReplies.setOnQuickReplyClickListener { composeText.setText(it) }
        conversationAd?.let {
            adTitle.text = it.title
            counterParty.text = it.price
            quickReplies.setupQuickReplyMessages(it.adId)
        }
        sendButton.setOnClickListener { send(composeText.text.toString().trim()) }
        view.findViewById<View>(R.id.chat_pick_image).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        MessageBoxProviderRegistry.instance.addRefreshListener(refresh)
        ConversationRepository.getInstance().currentConversation = conversation
        load()
    }

    override fun onPause() {
        MessageBoxProviderRegistry.instance.removeRefreshListener(refresh)
        super.onPause()
    }

    private fun load() {
        val id = conversationId ?: return findConversationOfTheAd()
        provider.loadConversation(id, object : ConversationListProvider.Listener<Conversation> {
            override fun onLoaded(result: Conversation) {
                if (isAdded) show(result)
            }

            override fun onError(error: ApiError) {
                if (isAdded) Snackbar.make(messages, R.string.NoNetworkError, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    /** The user's conversation about the ad they contact, if they have one. */
    private fun findConversationOfTheAd() {
        val ad = conversationAd ?: return
        provider.loadConversations(object : ConversationListProvider.Listener<ConversationList> {
            override fun onLoaded(result: ConversationList) {
                val found = result.conversations.firstOrNull { it.adId == ad.adId }
                if (isAdded && found != null) show(found)
            }

            override fun onError(error: ApiError) {
                if (isAdded) Snackbar.make(messages, R.string.NoNetworkError, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    private fun show(conversation: Conversation) {
        this.conversation = conversation
        ConversationRepository.getInstance().currentConversation = conversation
        adTitle.text = conversation.adTitle
        counterParty.text = conversation.counterPartyName
        quickReplies.setConversationId(conversation.conversationId)
        quickReplies.showReplies()
        val chat = conversation.conversationMessages.filterIsInstance<MBChatMessage>()
        adapter.messages = chat
        adapter.notifyDataSetChanged()
        messages.scrollToPosition(adapter.itemCount - 1)
        payPal.setConversation(conversation)
        disposables.add(P2pMessageProvider().load(conversation).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ nudges -> if (isAdded) adapter.messages = (chat + nudges).sortedBy { it.sortByDate }
                adapter.notifyDataSetChanged() }, {}))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || uri == null) return
        val resolver = requireContext().contentResolver
        val image = resolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        disposables.add(ChatPictureUploader().upload(image, resolver.getType(uri) ?: "image/jpeg")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url -> if (isAdded) send(url) },
                { if (isAdded) Snackbar.make(messages, R.string.MessageNotSent, Snackbar.LENGTH_LONG).show() }))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private fun send(text: String) {
        val current = conversation
        val ad = conversationAd
        if (text.isEmpty() || (current == null && ad == null)) return
        sendButton.isEnabled = false
        val sent = object : ConversationListProvider.Listener<Void?> {
            override fun onLoaded(result: Void?) {
                if (!isAdded) return
                sendButton.isEnabled = true
                if (composeText.text.toString().trim() == text) composeText.setText("")
                load()
            }

            override fun onError(error: ApiError) {
                if (!isAdded) return
                sendButton.isEnabled = true
                Snackbar.make(messages, R.string.MessageNotSent, Snackbar.LENGTH_LONG).show()
            }
        }
        if (current != null) {
            provider.sendMessage(current, text, sent)
        } else {
            provider.send(ContactPosterReplyBuilder(ad!!.adId).setName(UserAccountManager.getInstance().loggedInUserId)
                .setMessageBody(text).buildReplyToAdConversation(), sent)
        }
    }

    /** Text messages in the app's chat bubbles; pictures as pictures, a tap shows them full screen. */
    private inner class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), BaseRecyclerViewAdapter.ItemClickListener {
        var messages: List<MBMessageInterface> = emptyList()

        override fun getItemViewType(position: Int) = if (messages[position] is MBChatImage) 1 else if (messages[position] is MBNudgeMessage) 2 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            if (viewType == 2) return MBNudgeMessageHolder(inflater.inflate(R.layout.mb_nudge_message, parent, false))
            return if (viewType == 1) object : RecyclerView.ViewHolder(inflater.inflate(R.layout.mb_chat_image, parent, false)) {}
            else MBChatMessageHolder(inflater.inflate(R.layout.mb_chat_message, parent, false), this)
        }

        override fun getItemCount() = messages.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            if (message is MBChatImage) {
                val image: ImageView = holder.itemView.findViewById(R.id.chat_image)
                Glide.with(image).load(message.imageUrl).into(image)
                image.setOnClickListener { MessageBoxChatZoomImageActivity.launch(image.context, message.imageUrl) }
            } else if (message is MBNudgeMessage) {
                (holder as MBNudgeMessageHolder).bind(message, position)
            } else {
                (holder as MBChatMessageHolder).bind(message as MBChatMessage)
            }
        }

        override fun onItemClick(view: View, position: Int) {
        }

        override fun onItemLongPressed(position: Int) {
        }
    }

    private companion object {
        const val REQUEST_PICK_IMAGE = 6264
    }
}
