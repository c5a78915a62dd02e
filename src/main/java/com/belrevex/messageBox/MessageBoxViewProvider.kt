package com.belrevex.messageBox

/** The host's texts for the message box's views: what the offline view says (null or blank: the SDK's own text). */
fun interface MessageBoxViewProvider {
    fun getTextToBeDisplayed(): String?
}
