package com.ebay.app.messageBoxSdk.mappers

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.userAccount.UserAccountManager

/** Maps the message box's conversations to the app's; both are the app's Conversation here. */
class SDKtoGlobalMapper(private val userManager: UserAccountManager, private val appConfig: DefaultAppConfig) {
    fun mapConversation(conversation: Conversation): Conversation = conversation
}
