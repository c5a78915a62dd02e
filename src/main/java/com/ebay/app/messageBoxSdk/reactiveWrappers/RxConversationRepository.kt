/*
 * Wraps ConversationListProvider's callback-based conversation load in an RxJava Single, which
 * starts a new load for each subscriber and ends with one success or one error.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.messageBox.managers.ConversationListProvider
import com.ebay.app.messageBox.models.Conversation
import io.reactivex.Single

/** Loads a conversation of the signed-in user from the server. */
class RxConversationRepository {
    fun getConversation(conversationId: String): Single<Conversation> = Single.create { emitter ->
        ConversationListProvider.getInstance().loadConversation(conversationId, object : ConversationListProvider.Listener<Conversation> {
            override fun onLoaded(result: Conversation) {
                emitter.onSuccess(result)
            }

            override fun onError(error: ApiError) {
                // tryOnError, unlike onError, drops the error when the subscriber has already
                // gone, instead of passing it to RxJava's global handler.
                emitter.tryOnError(IllegalStateException(error.message))
            }
        })
    }
}
