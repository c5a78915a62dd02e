package ecg.move.contentprovider.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ecg.move.contentprovider.persistence.DatabaseOpenDelegate

/** Upgrades a file from schema version 2 to 3: creates the tables of the current schema that it lacks. */
class ContentProviderMigration2 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) = DatabaseOpenDelegate.CREATE_TABLES.forEach(database::execSQL)
}
