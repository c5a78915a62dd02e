package com.belrevex.messageBox.models

import com.ebay.app.messageBox.models.Conversation

/** The conversation a chat shows now. */
data class CurrentConversation(val conversation: Conversation)
