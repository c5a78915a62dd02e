package com.belrevex.messageBox.adapters.itemAnimators

import androidx.recyclerview.widget.DefaultItemAnimator

/** Animates a chat's messages; a message that changes (sent, failed) is not faded out and in again. */
class ConversationMessageItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
