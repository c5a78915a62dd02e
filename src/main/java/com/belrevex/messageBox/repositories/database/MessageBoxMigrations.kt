package com.belrevex.messageBox.repositories.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The steps from each earlier version of the file to the next (1 to 6): each adds the tables that the versions
 * after it have and it lacks; the tables it has and their rows stay.
 */
object MessageBoxMigrations {
    fun migration1(): Migration = step(1)
    fun migration2(): Migration = step(2)
    fun migration3(): Migration = step(3)
    fun migration4(): Migration = step(4)
    fun migration5(): Migration = step(5)

    private fun step(from: Int) = object : Migration(from, from + 1) {
        override fun migrate(database: SupportSQLiteDatabase) =
            MessageBoxDatabaseOpenHelperDelegate.CREATE_TABLES.forEach(database::execSQL)
    }
}
