package com.belrevex.messageBox

import android.content.Context

/** What the host app hands the message box: the context its resources and formats come from. */
fun interface MessageBoxProvider {
    fun getContext(): Context
}
