package ecg.move.contentprovider.persistence

import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Creates the schema of [Database_Impl] (tables of the entities in `persistence.entity`) and hands the creation and
 * each opening of the file on to the callbacks added to the database's builder.
 */
class DatabaseOpenDelegate(private val database: Database, version: Int) : RoomOpenHelper.Delegate(version) {
    companion object {
        val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `openid` (`authResponse` TEXT NOT NULL, `appSource` TEXT NOT NULL, `issuer` TEXT NOT NULL, PRIMARY KEY(`issuer`))",
            "CREATE TABLE IF NOT EXISTS `versions` (`version` INTEGER NOT NULL, PRIMARY KEY(`version`))",
            "CREATE TABLE IF NOT EXISTS `legacy_token` (`value` TEXT, `source` TEXT, `type` TEXT NOT NULL, PRIMARY KEY(`type`))"
        )
    }

    override fun createAllTables(db: SupportSQLiteDatabase) = CREATE_TABLES.forEach(db::execSQL)

    override fun dropAllTables(db: SupportSQLiteDatabase) =
        listOf("openid", "versions", "legacy_token").forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }

    override fun onCreate(db: SupportSQLiteDatabase) = callbacks().forEach { it.onCreate(db) }

    override fun onOpen(db: SupportSQLiteDatabase) = callbacks().forEach { it.onOpen(db) }

    // RoomDatabase keeps the builder's callbacks in a protected field that only its subclasses can read.
    @Suppress("UNCHECKED_CAST")
    private fun callbacks(): List<RoomDatabase.Callback> =
        RoomDatabase::class.java.getDeclaredField("mCallbacks").apply { isAccessible = true }
            .get(database) as List<RoomDatabase.Callback>? ?: emptyList()
}
