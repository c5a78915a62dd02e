package ecg.move.contentprovider.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ecg.move.contentprovider.persistence.DatabaseOpenDelegate

/** Upgrades a file from schema version 1 to 2: creates the tables of the current schema that it lacks. */
class ContentProviderMigration1 : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) = DatabaseOpenDelegate.CREATE_TABLES.forEach(database::execSQL)
}
