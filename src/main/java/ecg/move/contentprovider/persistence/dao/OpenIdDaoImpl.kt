/*
 * Reads, stores, updates and deletes OpenID responses in the openid table with raw SQL on the Room
 * database, keyed by issuer.
 */
package ecg.move.contentprovider.persistence.dao

import androidx.room.RoomDatabase
import ecg.move.contentprovider.persistence.entity.OpenIdEntity

class OpenIdDaoImpl(private val database: RoomDatabase) : OpenIdDAO {
    override fun findByIssuer(issuer: String): OpenIdEntity? =
        database.query("SELECT `authResponse`, `appSource`, `issuer` FROM `openid` WHERE `issuer` = ?", arrayOf(issuer)).use {
            // At most one row matches, since issuer is the primary key; no row gives null.
            if (it.moveToFirst()) OpenIdEntity(it.getString(0), it.getString(1), it.getString(2)) else null
        }

    /**
     * INSERT OR REPLACE overwrites the issuer's existing row, whereas update below changes nothing
     * and returns 0 when the issuer has no row.
     */
    override fun insert(entity: OpenIdEntity): Long =
        database.statement("INSERT OR REPLACE INTO `openid` (`authResponse`, `appSource`, `issuer`) VALUES (?, ?, ?)",
            entity.authResponse, entity.appSource, entity.issuer).use { it.executeInsert() }

    override fun update(entity: OpenIdEntity): Int =
        database.statement("UPDATE `openid` SET `authResponse` = ?, `appSource` = ? WHERE `issuer` = ?",
            entity.authResponse, entity.appSource, entity.issuer).use { it.executeUpdateDelete() }

    override fun delete(issuer: String): Int =
        database.statement("DELETE FROM `openid` WHERE `issuer` = ?", issuer).use { it.executeUpdateDelete() }
}
