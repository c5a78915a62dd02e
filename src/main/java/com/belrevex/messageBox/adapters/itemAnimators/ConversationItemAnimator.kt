package com.belrevex.messageBox.adapters.itemAnimators

import androidx.recyclerview.widget.DefaultItemAnimator

/** Animates the list of conversations; a conversation that changes (a new last message) is not faded out and in again. */
class ConversationItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
