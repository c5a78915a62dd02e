package com.belrevex.messageBox.repositories.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

/** The conversations as last loaded (the message box reads them from the server). */
interface ConversationDao

/** The marks the user set on conversations. */
interface ConversationMarkDao

/** The unsent texts of compose bars. */
interface DraftDao

/** The text messages the server could not take, until they are sent again. */
interface FailedTextMessageDao {
    fun insert(message: FailedTextMessageEntity): Long

    /** The conversation's unsent messages, the oldest first. */
    fun findForConversation(conversationId: String): List<FailedTextMessageEntity>

    /** The unsent first messages about the ad (its conversation did not exist yet), the oldest first. */
    fun findForAd(adId: String): List<FailedTextMessageEntity>

    fun delete(id: Long): Int
}

/** The picture messages the server could not take. */
interface FailedImageMessageDao

/** The messages of several pictures the server could not take. */
interface FailedMultiImageMessageDao

internal class ConversationDao_Impl(private val database: RoomDatabase) : ConversationDao

internal class ConversationMarkDao_Impl(private val database: RoomDatabase) : ConversationMarkDao

internal class DraftDao_Impl(private val database: RoomDatabase) : DraftDao

internal class FailedImageMessageDao_Impl(private val database: RoomDatabase) : FailedImageMessageDao

internal class FailedMultiImageMessageDao_Impl(private val database: RoomDatabase) : FailedMultiImageMessageDao

internal class FailedTextMessageDao_Impl(private val database: RoomDatabase) : FailedTextMessageDao {
    override fun insert(message: FailedTextMessageEntity): Long =
        statement("INSERT INTO `failed_text_message` (`conversationId`, `adId`, `text`, `createdAt`) VALUES (?, ?, ?, ?)",
            message.conversationId, message.adId, message.text, message.createdAt).use { it.executeInsert() }

    override fun findForConversation(conversationId: String) = find("`conversationId` = ?", conversationId)

    override fun findForAd(adId: String) = find("`adId` = ? AND `conversationId` IS NULL", adId)

    override fun delete(id: Long): Int =
        statement("DELETE FROM `failed_text_message` WHERE `id` = ?", id).use { it.executeUpdateDelete() }

    private fun find(where: String, arg: String): List<FailedTextMessageEntity> =
        database.query("SELECT `id`, `conversationId`, `adId`, `text`, `createdAt` FROM `failed_text_message` WHERE $where ORDER BY `id`", arrayOf(arg)).use {
            val found = ArrayList<FailedTextMessageEntity>()
            while (it.moveToNext()) {
                found.add(FailedTextMessageEntity(it.getLong(0), if (it.isNull(1)) null else it.getString(1), it.getString(2), it.getString(3), it.getLong(4)))
            }
            found
        }

    private fun statement(sql: String, vararg args: Any?): SupportSQLiteStatement =
        database.compileStatement(sql).also { SimpleSQLiteQuery.bind(it, args) }
}
