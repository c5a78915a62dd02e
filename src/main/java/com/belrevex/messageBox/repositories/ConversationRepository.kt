package com.belrevex.messageBox.repositories

import android.widget.Toast
import com.belrevex.messageBox.MessageBoxProviderRegistry
import com.belrevex.messageBox.R
import com.ebay.app.common.networking.api.apiModels.ApiError
import com.ebay.app.messageBox.managers.ConversationListProvider
import com.ebay.app.messageBox.models.Conversation

/**
 * The conversation the open chat shows, and the messages sent into it from the message box's other
 * screens (over the classifieds API's conversations); the open chat loads again once one is sent.
 */
class ConversationRepository private constructor() {
    var currentConversation: Conversation? = null

    fun sendMessage(messageBody: String) {
        val conversation = currentConversation ?: return
        ConversationListProvider.getInstance().sendMessage(conversation, messageBody, object : ConversationListProvider.Listener<Void?> {
            override fun onLoaded(result: Void?) {
                MessageBoxProviderRegistry.instance.refresh()
            }

            override fun onError(error: ApiError) {
                val context = MessageBoxProviderRegistry.AppComponentProvider.appComponent.messageBoxProvider.getContext()
                Toast.makeText(context, R.string.MessageNotSent, Toast.LENGTH_LONG).show()
            }
        })
    }

    companion object {
        private val instance = ConversationRepository()

        @JvmStatic
        fun getInstance() = instance
    }
}
