/*
 * Reads the version row that the database's open callback rewrites on each opening; LIMIT 1 takes
 * one row, and an empty table gives null.
 */
package ecg.move.contentprovider.persistence.dao

import androidx.room.RoomDatabase
import ecg.move.contentprovider.persistence.entity.VersionEntity

class VersionDaoImpl(private val database: RoomDatabase) : VersionDAO {
    override fun getVersion(): VersionEntity? =
        database.query("SELECT `version` FROM `versions` LIMIT 1", null).use {
            if (it.moveToFirst()) VersionEntity(it.getInt(0)) else null
        }
}
