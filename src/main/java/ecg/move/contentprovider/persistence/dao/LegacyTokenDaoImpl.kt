/*
 * Reads, replaces and deletes legacy tokens in the legacy_token table with raw SQL on the Room
 * database, one row per token type.
 */
package ecg.move.contentprovider.persistence.dao

import androidx.room.RoomDatabase
import ecg.move.contentprovider.persistence.entity.LegacyTokenEntity

class LegacyTokenDaoImpl(private val database: RoomDatabase) : LegacyTokenDAO {
    override fun findByType(type: String): LegacyTokenEntity? =
        database.query("SELECT `value`, `source`, `type` FROM `legacy_token` WHERE `type` = ?", arrayOf(type)).use {
            // At most one row matches, since type is the primary key; no row gives null.
            if (it.moveToFirst()) LegacyTokenEntity(it.getString(0), it.getString(1), it.getString(2)) else null
        }

    /**
     * INSERT OR REPLACE overwrites a stored token of the same type instead of failing.
     */
    override fun insert(entity: LegacyTokenEntity): Long =
        database.statement("INSERT OR REPLACE INTO `legacy_token` (`value`, `source`, `type`) VALUES (?, ?, ?)",
            entity.value, entity.source, entity.type).use { it.executeInsert() }

    override fun delete(type: String): Int =
        database.statement("DELETE FROM `legacy_token` WHERE `type` = ?", type).use { it.executeUpdateDelete() }
}
