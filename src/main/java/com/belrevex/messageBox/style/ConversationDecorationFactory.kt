/*
 * Builds a new ConversationRecyclerViewStyleDecoration on each call, as a function of Context that
 * ignores the context.
 */
package com.belrevex.messageBox.style

import android.content.Context

object ConversationDecorationFactory : (Context) -> ConversationRecyclerViewStyleDecoration {
    override fun invoke(context: Context): ConversationRecyclerViewStyleDecoration {
        return ConversationRecyclerViewStyleDecoration()
    }
}
