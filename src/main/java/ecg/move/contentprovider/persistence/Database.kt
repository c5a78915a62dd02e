/*
 * Defines the Room database that gives access to the legacy token, version and OpenID DAOs. Its
 * instance is kept in a SingletonHolder whose builder takes a Context. The builder opens the
 * "sharedprovider" database file, registers three migrations and adds a DatabaseCallback.
 */
package ecg.move.contentprovider.persistence

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import ecg.move.contentprovider.migration.ContentProviderMigration1
import ecg.move.contentprovider.migration.ContentProviderMigration2
import ecg.move.contentprovider.migration.ContentProviderMigration3
import ecg.move.contentprovider.persistence.dao.LegacyTokenDAO
import ecg.move.contentprovider.persistence.dao.OpenIdDAO
import ecg.move.contentprovider.persistence.dao.VersionDAO

/**
 * Room supplies the implementations of these abstract DAO getters.
 */
abstract class Database : RoomDatabase() {
    abstract fun legacyTokenDAO(): LegacyTokenDAO
    abstract fun versionDAO(): VersionDAO
    abstract fun openIdDAO(): OpenIdDAO

    companion object {
        val instanceHolder = SingletonHolder<Database, Context> { context ->
            Room.databaseBuilder(
                    context,
                    Database::class.java,
                    "sharedprovider"
            ).apply {
                // Room chooses each migration by its start and end versions, so an existing file
                // can be upgraded step by step.
                addMigrations(
                        ContentProviderMigration1(),
                        ContentProviderMigration2(),
                        ContentProviderMigration3()
                )
                addCallback(DatabaseCallback())
            }.build()
        }
    }
}
