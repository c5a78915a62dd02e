package com.belrevex.messageBox.style

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces a chat's messages apart (4dp above and below each). */
class ConversationRecyclerViewStyleDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val space = (4 * view.resources.displayMetrics.density).toInt()
        outRect.set(0, space, 0, space)
    }
}
