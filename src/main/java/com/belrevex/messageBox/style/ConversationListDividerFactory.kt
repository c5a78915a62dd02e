/*
 * Returns a new vertical DividerItemDecoration on each call, built from the given context, whose
 * theme supplies the divider drawable.
 */
package com.belrevex.messageBox.style

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

object ConversationListDividerFactory : (Context) -> DividerItemDecoration {
    override fun invoke(context: Context): DividerItemDecoration {
        return DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    }
}
