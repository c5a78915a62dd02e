package ecg.move.contentprovider.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ecg.move.contentprovider.persistence.DatabaseOpenDelegate

/** Upgrades a file from schema version 3 to 4: creates the tables of the current schema that it lacks. */
class ContentProviderMigration3 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) = DatabaseOpenDelegate.CREATE_TABLES.forEach(database::execSQL)
}
