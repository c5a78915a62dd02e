package com.belrevex.messageBox.extraaction

import android.content.Context
import android.view.View
import android.widget.ImageButton
import com.belrevex.messageBox.models.CurrentConversation
import io.reactivex.Observable

/**
 * The host app's extra action in the compose bar (a button next to the picture button, shown while the
 * config's extraActionButtonEnabled is on), and the tip that may point at it.
 */
interface ExtraActionProvider {
    /** The button, following the chat's conversation; null for none. */
    fun createExtraActionButton(context: Context, conversationChanges: Observable<CurrentConversation>): ImageButton?

    /** The tip to show at the button; null for none. */
    fun attachExtraActionButton(context: Context): View?

    /** Shows the tip at its button. */
    fun insertExtraActionButton(holder: ExtraActionViewHolder)

    companion object {
        /** A host with no extra action. */
        @JvmField
        val NONE = object : ExtraActionProvider {
            override fun createExtraActionButton(context: Context, conversationChanges: Observable<CurrentConversation>): ImageButton? = null
            override fun attachExtraActionButton(context: Context): View? = null
            override fun insertExtraActionButton(holder: ExtraActionViewHolder) {}
        }
    }
}

/** A tip of the extra action and the button it points at. */
class ExtraActionViewHolder(val context: Context, val tip: View, val button: ImageButton)
