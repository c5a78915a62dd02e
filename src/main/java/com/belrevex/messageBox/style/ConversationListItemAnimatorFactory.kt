/*
 * Acts as a (Context) -> function that returns a new ConversationItemAnimator on each call,
 * without reading the context.
 */
package com.belrevex.messageBox.style

import android.content.Context
import com.belrevex.messageBox.adapters.itemAnimators.ConversationItemAnimator

object ConversationListItemAnimatorFactory : (Context) -> ConversationItemAnimator {
    override fun invoke(context: Context): ConversationItemAnimator {
        return ConversationItemAnimator()
    }
}
