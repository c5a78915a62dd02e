package com.belrevex.messageBox.repositories.database

/** What the message box keeps on the device (the tables of [MessageBoxDatabase_Impl]). */

/** A conversation as last loaded. */
class ConversationEntity(val id: String, val adId: String, val counterPartyName: String?)

/** A mark the user set on a conversation (read, flagged). */
class ConversationMarkEntity(val conversationId: String, val mark: String)

/** The text the user left unsent in a conversation's compose bar. */
class DraftEntity(val conversationId: String, val text: String)

/**
 * A text message the server could not take (it was unreachable), to be sent again: into its conversation, or,
 * before the ad's conversation exists ([conversationId] null), as the first message about the ad.
 */
class FailedTextMessageEntity(val id: Long, val conversationId: String?, val adId: String, val text: String, val createdAt: Long)

/** A picture message the server could not take. */
class FailedImageMessageEntity(val id: Long, val conversationId: String?, val adId: String, val imageUri: String, val createdAt: Long)

/** A message of several pictures the server could not take (their addresses, one a line). */
class FailedMultiImageMessageEntity(val id: Long, val conversationId: String?, val adId: String, val imageUris: String, val createdAt: Long)
