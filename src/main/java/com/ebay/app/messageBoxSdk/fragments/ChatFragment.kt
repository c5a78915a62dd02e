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
 * service) into it. The views follow what the chat shows through CurrentConversationSupplier. The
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
        val price = conversationAd?.takeIf { it.adId == conversation.adId }?.price ?: ""
        supplier.setConversationAd(ConversationAd(conversation.adId ?: "", conversation.adTitle ?: "", price, conversation.adImageUrl ?: ""))
        counterParty.text = conversation.counterPartyName
        quickReplies.setConversationId(conversation.conversationId)
        quickReplies.showReplies()
        val chat = conversation.conversationMessages.filterIsInstance<MBChatMessage>()
        supplier.setConversation(conversation, chat)
        payPal.setConversation(conversation)
        disposables.add(P2pMessageProvider().load(conversation).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ nudges -> if (isAdded) supplier.setConversation(conversation, (chat + nudges).sortedBy { it.sortByDate }) }, {}))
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

    private companion object {
        const val REQUEST_PICK_IMAGE = 6264
    }
}
