package com.belrevex.messageBox.models

import java.util.Date

/** An item of the message box ordered by its date: a conversation, or a message in one. */
interface SortableMessage {
    val sortByDate: Date
}

/** A conversation of the conversation list. */
interface Conversation : SortableMessage

/** A message shown in a group of messages sent close together. */
interface GroupedMessage : SortableMessage

/** A message of a conversation's thread. */
interface ThreadMessage : SortableMessage

/** Decides which messages of a conversation show their timestamp. */
fun interface MessageGroupSorter {
    fun shouldShow(message: SortableMessage): Boolean
}
