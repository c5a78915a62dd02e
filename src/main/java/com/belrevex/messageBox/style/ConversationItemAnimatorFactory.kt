/*
 * Acts as a (Context) -> function that returns a new ConversationMessageItemAnimator on every
 * call; the context is unused.
 */
package com.belrevex.messageBox.style

import android.content.Context
import com.belrevex.messageBox.adapters.itemAnimators.ConversationMessageItemAnimator

object ConversationItemAnimatorFactory : (Context) -> ConversationMessageItemAnimator {
    override fun invoke(context: Context): ConversationMessageItemAnimator {
        return ConversationMessageItemAnimator()
    }
}
