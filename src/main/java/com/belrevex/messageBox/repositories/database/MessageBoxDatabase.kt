/*
 * Defines the Room database over six entities, with six DAO accessors and a lazily built
 * process-wide instance. The instance is built on first access of `instance`, using the context
 * held by the provider registry, so that registry must be ready before then. Schema version 5 is
 * reached through the five listed migrations.
 */
package com.belrevex.messageBox.repositories.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.belrevex.messageBox.MessageBoxProviderRegistry

@Database(
    entities = [ConversationEntity::class, ConversationMarkEntity::class, DraftEntity::class, FailedTextMessageEntity::class, FailedImageMessageEntity::class, FailedMultiImageMessageEntity::class],
    version = 5,
    exportSchema = true
)
abstract class MessageBoxDatabase : RoomDatabase() {
    abstract fun conversations(): ConversationDao
    abstract fun conversationMarks(): ConversationMarkDao
    abstract fun drafts(): DraftDao
    abstract fun failedTextMessages(): FailedTextMessageDao
    abstract fun failedImageMessages(): FailedImageMessageDao
    abstract fun failedMultiImageMessages(): FailedMultiImageMessageDao

    /** Empties every table (the generated _Impl leaves this to its base here). */
    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        // The deletes run in one transaction, so a failure part-way rolls every table back. Table
        // names come from the open-helper delegate's list, not from the entities above.
        runInTransaction { MessageBoxDatabaseOpenHelperDelegate.TABLES.forEach { db.execSQL("DELETE FROM `$it`") } }
    }

    companion object {
        val instance: MessageBoxDatabase by lazy { Holder.database }
    }

    private object Holder {
        val database: MessageBoxDatabase = Room.databaseBuilder(
            MessageBoxProviderRegistry.AppComponentProvider.appComponent.messageBoxProvider.getContext(), MessageBoxDatabase::class.java, "messageBoxDatabase.db")
            .addMigrations(MessageBoxMigrations.migration1(), MessageBoxMigrations.migration2(), MessageBoxMigrations.migration3(), MessageBoxMigrations.migration4(), MessageBoxMigrations.migration5())
            .build()
    }
}
