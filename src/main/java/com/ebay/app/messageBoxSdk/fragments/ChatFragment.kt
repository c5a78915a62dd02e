package com.ebay.app.messageBoxSdk.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.common.fragments.BaseFragment
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.DataSource
import com.belrevex.messageBox.repositories.database.FailedTextMessageEntity
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.messageBox.models.MBMessageInterface
import java.util.Date
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.views.ComposeMessageViewImpl
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.contactPoster.models.ContactPosterReplyBuilder
import com.ebay.app.messageBox.P2pMessageProvider
import com.belrevex.messageBox.MessageBoxProviderRegistry
import com.belrevex.messageBox.repositories.ConversationRepository
import com.ebay.app.messageBox.managers.ConversationListProvider
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import com.ebay.app.messageBox.models.MBChatMessage
import com.ebay.app.messageBox.views.MBPayPalView
import com.ebay.app.messageBox.views.MessageBoxQuickRepliesView
import com.ebay.app.messageBoxSdk.ChatPictureUploader
import com.ebay.app.userAccount.UserAccountManager
import com.google.android.material.snackbar.Snackbar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * A chat: the conversation's messages (the latest at the bottom; the SDK's ConversationMessageRecyclerView)
 * under its ad (the SDK's ConversationAdView; a tap opens the ad's details) and the other party, and the
 * compose bar (the SDK's ComposeMessageViewImpl) that sends a message or a picture (from the picture
 * service) into it. The views follow what the chat shows through CurrentConversationSupplier. With the
 * server unreachable, the SDK's OfflineModeView shows, and a message that can't be sent is kept
 * (ConversationRepository, in MessageBoxDatabase) and shown as failed until the chat reaches the server
 * again, which sends it. The
 * conversation comes by its id ("conversation_id"), or by its ad ("conversation_ad", a contact from the
 * ad): the user's conversation about that ad, else a new one that the first message opens, with the ad's
 * quick replies to start from. The compose bar's meet-me button proposes a place and time
 * (MeetMeHubActivity), which goes into the conversation shown last (ConversationRepository).
 */
class ChatFragment : BaseFragment() {
    private lateinit var counterParty: TextView
    private lateinit var messages: View
    private lateinit var compose: ComposeMessageViewImpl
    private val supplier = CurrentConversationSupplier.getInstance()
    private val repository = ConversationRepository.getInstance()
    private var shown: List<MBMessageInterface> = emptyList()
    private var kept: List<FailedTextMessageEntity> = emptyList()
    private var resending = false
    private lateinit var quickReplies: MessageBoxQuickRepliesView
    private lateinit var payPal: MBPayPalView
    private val refresh = Runnable { if (isAdded) load() }
    private val provider = ConversationListProvider.getInstance()
    private var conversation: Conversation? = null
    private val disposables = CompositeDisposable()

    private val conversationId: String?
        get() = conversation?.conversationId ?: arguments?.getString("conversation_id")

    private val conversationAd: ConversationAd?
        get() = arguments?.getParcelable("conversation_ad")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        supplier.clear()
        val view = inflater.inflate(R.layout.chat_fragment, container, false)
        counterParty = view.findViewById(R.id.chat_counter_party)
        messages = view.findViewById(R.id.chat_messages)
        compose = ComposeMessageViewImpl(requireContext(), conversationChanges = supplier.observeConversation())
        compose.onSendMessage = { send(it) }
        compose.onImageRetrieve = {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE)
        }
        view.findViewById<FrameLayout>(R.id.chat_compose).addView(compose)
        quickReplies = view.findViewById(R.id.quick_replies_view)
        payPal = view.findViewById(R.id.chat_paypal)
        quickReplies.setConversationId(conversationId)
        quickReplies.setOnQuickReplyClickListener { compose.setInputText(it) }
        conversationAd?.let {
            supplier.setConversationAd(it)
            quickReplies.setupQuickReplyMessages(it.adId)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        MessageBoxProviderRegistry.instance.addRefreshListener(refresh)
        repository.currentConversation = conversation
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
                if (!isAdded) return
                show(result)
                reached()
            }

            override fun onError(error: ApiError) {
                if (isAdded) failed(error)
            }
        })
    }

    /** The user's conversation about the ad they contact, if they have one. */
    private fun findConversationOfTheAd() {
        val ad = conversationAd ?: return
        provider.loadConversations(object : ConversationListProvider.Listener<ConversationList> {
            override fun onLoaded(result: ConversationList) {
                val found = result.conversations.firstOrNull { it.adId == ad.adId }
                if (!isAdded) return
                if (found != null) show(found) else showKept()
                reached()
            }

            override fun onError(error: ApiError) {
                if (isAdded) failed(error)
            }
        })
    }

    /** The server answered: the chat is online, and the messages kept while it was not are sent now. */
    private fun reached() {
        repository.setDataSource(DataSource.NETWORK)
        if (resending) return
        val kept = keptMessages() ?: return
        resending = true
        disposables.add(kept.subscribe({ resend(it, false) }, { resending = false }))
    }

    /** Sends the kept messages in turn, each dropped once sent; then the chat loads again. */
    private fun resend(messages: List<FailedTextMessageEntity>, sentAny: Boolean) {
        val message = messages.firstOrNull()
        if (message == null || !isAdded) {
            resending = false
            if (message == null && sentAny) load()
            return
        }
        deliver(message.text, object : ConversationListProvider.Listener<Void?> {
            override fun onLoaded(result: Void?) {
                disposables.add(repository.forgetFailedMessage(message.id).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ resend(messages.drop(1), true) }, { resending = false }))
            }

            override fun onError(error: ApiError) {
                resending = false
            }
        })
    }

    private fun failed(error: ApiError) {
        if (error.errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            repository.setDataSource(DataSource.DISK)
            showKept()
        } else {
            Snackbar.make(messages, R.string.NoNetworkError, Snackbar.LENGTH_LONG).show()
        }
    }

    /** Loads the messages kept for this chat, which it shows as failed among the others. */
    private fun showKept() {
        disposables.add((keptMessages() ?: return).subscribe({ if (isAdded) { kept = it; publish(shown) } }, {}))
    }

    /** The messages kept for this chat (its conversation's, or its ad's before it has one), on the main thread. */
    private fun keptMessages() = (conversation?.adId ?: conversationAd?.adId)?.let {
        repository.failedMessages(conversation?.conversationId, it).observeOn(AndroidSchedulers.mainThread())
    }

    /** The chat's messages with the kept ones, in the order they were written. */
    private fun publish(messages: List<MBMessageInterface>) {
        shown = messages
        val failed = kept.map { entity ->
            MBChatMessage().apply {
                id = "kept-${entity.id}"
                message = entity.text
                setMyMessage(true)
                setSentDate(Date(entity.createdAt))
                status = MBChatMessage.MBMessageStatus.FAILED
            }
        }
        val all = (messages + failed).sortedBy { it.sortByDate }
        val current = conversation
        if (current != null) supplier.setConversation(current, all) else supplier.setMessages(all)
    }

    private fun show(conversation: Conversation) {
        this.conversation = conversation
        repository.currentConversation = conversation
        val price = conversationAd?.takeIf { it.adId == conversation.adId }?.price ?: ""
        supplier.setConversationAd(ConversationAd(conversation.adId ?: "", conversation.adTitle ?: "", price, conversation.adImageUrl ?: ""))
        counterParty.text = conversation.counterPartyName
        quickReplies.setConversationId(conversation.conversationId)
        quickReplies.showReplies()
        val chat = conversation.conversationMessages.filterIsInstance<MBChatMessage>()
        publish(chat)
        showKept()
        payPal.setConversation(conversation)
        disposables.add(P2pMessageProvider().load(conversation).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ nudges -> if (isAdded) publish(chat + nudges) }, {}))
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
        compose.disableSendButton()
        val sent = object : ConversationListProvider.Listener<Void?> {
            override fun onLoaded(result: Void?) {
                if (!isAdded) return
                compose.enableSendButton()
                if (compose.getInputText().trim() == text) compose.setInputText("")
                load()
            }

            override fun onError(error: ApiError) {
                if (!isAdded) return
                compose.enableSendButton()
                if (error.errorCode != ApiErrorCode.NETWORK_FAILURE_ERROR) {
                    Snackbar.make(messages, R.string.MessageNotSent, Snackbar.LENGTH_LONG).show()
                    return
                }
                repository.setDataSource(DataSource.DISK)
                if (compose.getInputText().trim() == text) compose.setInputText("")
                disposables.add(repository.keepFailedMessage(current?.conversationId, current?.adId ?: ad!!.adId, text)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe({ if (isAdded) showKept() }, {}))
            }
        }
        deliver(text, sent)
    }

    /** Sends the text into the conversation, or, before there is one, as the first message about the ad. */
    private fun deliver(text: String, listener: ConversationListProvider.Listener<Void?>) {
        val current = conversation
        if (current != null) {
            provider.sendMessage(current, text, listener)
        } else {
            provider.send(ContactPosterReplyBuilder(conversationAd!!.adId).setName(UserAccountManager.getInstance().loggedInUserId)
                .setMessageBody(text).buildReplyToAdConversation(), listener)
        }
    }

    private companion object {
        const val REQUEST_PICK_IMAGE = 6264
    }
}
