/*
 * Single.zip fetches the conversation's payment requests, invite requests and ad details side by
 * side, then builds one list once all three arrive. An error from any of the three fails the whole
 * Single.
 */
package com.ebay.app.messageBox

import com.ebay.app.common.config.AppConfig
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.MBInviteMessage
import com.ebay.app.messageBox.models.MBNudgeMessage
import com.ebay.app.messageBox.models.MBPaymentMessage
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxAdDetailsRetriever
import com.ebay.app.p2pPayments.models.P2pState
import com.ebay.app.p2pPayments.repositories.InviteRequestRepository
import com.ebay.app.p2pPayments.repositories.PaymentRequestRepository
import io.reactivex.Single
import io.reactivex.functions.Function3

/**
 * The conversation's P2P nudges for the chat: each payment request (MBPaymentMessage) and the
 * buyer's invite (MBInviteMessage), those to show to the signed-in user; none while P2P is off.
 */
class P2pMessageProvider {
    fun load(conversation: Conversation): Single<List<MBNudgeMessage>> {
        // With P2P off, an empty list is returned without any request being made.
        if (!AppConfig.getInstance().p2pPaymentConfig.isP2pEnabled) return Single.just(emptyList())
        // Each invite is told whether any payment is still PENDING. Payments come before invites,
        // and the list then drops every nudge whose shouldBeDisplayed is false.
        return Single.zip(
            PaymentRequestRepository.getInstance().getPaymentRequests(conversation.conversationId),
            InviteRequestRepository.getInstance().getInviteRequests(conversation.conversationId),
            RxAdDetailsRetriever().getAdDetails(conversation.adId),
            Function3 { payments, invites, ad ->
                val hasPendingPayments = payments.any { it.state == P2pState.PENDING }
                (payments.map { MBPaymentMessage(it, conversation, ad) } +
                    invites.map { MBInviteMessage(it, conversation, ad, hasPendingPayments) })
                    .filter { it.shouldBeDisplayed() }
            })
    }
}
