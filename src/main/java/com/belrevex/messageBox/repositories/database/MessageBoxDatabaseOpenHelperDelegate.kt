/*
 * Gives Room's open helper the message box schema: createAllTables runs CREATE_TABLES in order,
 * dropAllTables drops each name in TABLES, and onCreate and onOpen pass the database to the
 * callbacks read by reflection from RoomDatabase. MessageBoxMigrations runs the same CREATE_TABLES
 * at every version step, so these statements serve new files and upgraded ones alike.
 */
package com.belrevex.messageBox.repositories.database

import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Creates the schema of [MessageBoxDatabase_Impl] (the tables of the entities in MessageBoxEntities) and hands
 * the creation and each opening of the file on to the callbacks added to the database's builder.
 */
class MessageBoxDatabaseOpenHelperDelegate(private val database: MessageBoxDatabase, version: Int) : RoomOpenHelper.Delegate(version) {
    companion object {
        /**
         * Must name the same six tables that CREATE_TABLES creates, because a table missing here
         * would survive dropAllTables.
         */
        val TABLES = listOf("conversations", "conversation_mark", "drafts", "failed_text_message", "failed_image_message", "failed_multi_image_message")

        /**
         * Every statement carries IF NOT EXISTS, so running the whole list over a file that
         * already has some tables creates only the missing ones and leaves the others and their
         * rows as they are.
         */
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `conversations` (`id` TEXT NOT NULL, `adId` TEXT NOT NULL, `counterPartyName` TEXT, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `conversation_mark` (`conversationId` TEXT NOT NULL, `mark` TEXT NOT NULL, PRIMARY KEY(`conversationId`, `mark`))",
            "CREATE TABLE IF NOT EXISTS `drafts` (`conversationId` TEXT NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`conversationId`))",
            "CREATE TABLE IF NOT EXISTS `failed_text_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversationId` TEXT, `adId` TEXT NOT NULL, `text` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `failed_image_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversationId` TEXT, `adId` TEXT NOT NULL, `imageUri` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)",
            "CREATE TABLE IF NOT EXISTS `failed_multi_image_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `conversationId` TEXT, `adId` TEXT NOT NULL, `imageUris` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)"
        )
    }

    override fun createAllTables(db: SupportSQLiteDatabase) = CREATE_TABLES.forEach(db::execSQL)

    override fun dropAllTables(db: SupportSQLiteDatabase) = TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }

    /**
     * Runs only for a newly created file; callbacks() turns a null callback field into an empty
     * list, so no callbacks means no calls rather than an error.
     */
    override fun onCreate(db: SupportSQLiteDatabase) = callbacks().forEach { it.onCreate(db) }

    override fun onOpen(db: SupportSQLiteDatabase) = callbacks().forEach { it.onOpen(db) }

    // RoomDatabase keeps the builder's callbacks in a protected field that only its subclasses can read.
    @Suppress("UNCHECKED_CAST")
    private fun callbacks(): List<RoomDatabase.Callback> =
        RoomDatabase::class.java.getDeclaredField("mCallbacks").apply { isAccessible = true }
            .get(database) as List<RoomDatabase.Callback>? ?: emptyList()
}
