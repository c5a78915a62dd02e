package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.CurrentConversation
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.MBMessageInterface
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * What the open chat shows, for its views to follow: the ad above it, the conversation (once there is one)
 * and its messages in the order they were sent. A chat that opens starts it afresh ([clear]).
 */
class CurrentConversationSupplier {
    private val ads = BehaviorSubject.createDefault(NO_AD)
    private val conversations = BehaviorSubject.createDefault<List<CurrentConversation>>(emptyList())
    private val messages = BehaviorSubject.createDefault<List<MBMessageInterface>>(emptyList())

    /** No ad, no conversation and no messages yet (a chat that opens). */
    fun clear() {
        ads.onNext(NO_AD)
        conversations.onNext(emptyList())
        messages.onNext(emptyList())
    }

    fun setConversationAd(ad: ConversationAd) = ads.onNext(ad)

    fun setConversation(conversation: Conversation, shownMessages: List<MBMessageInterface>) {
        conversations.onNext(listOf(CurrentConversation(conversation)))
        messages.onNext(shownMessages)
    }

    /** The messages of a chat that has no conversation yet. */
    fun setMessages(shownMessages: List<MBMessageInterface>) = messages.onNext(shownMessages)

    /** The chat's ad, once it is known. */
    fun observeConversationAd(): Observable<ConversationAd> = ads.filter { it !== NO_AD }

    fun observeConversation(): Observable<CurrentConversation> =
        conversations.filter { it.isNotEmpty() }.map { it.first() }

    fun observeMessages(): Observable<List<MBMessageInterface>> = messages

    companion object {
        private val NO_AD = ConversationAd("", "", "", "")
        private val instance = CurrentConversationSupplier()

        @JvmStatic
        fun getInstance() = instance
    }
}
