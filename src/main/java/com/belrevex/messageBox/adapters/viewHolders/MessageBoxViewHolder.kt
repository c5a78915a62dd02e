package com.belrevex.messageBox.adapters.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.models.MessageBoxObject

/** A view holder of the SDK's messages: shows the message it is given. */
internal abstract class MessageBoxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun <T : MessageBoxObject> display(data: T)
}
