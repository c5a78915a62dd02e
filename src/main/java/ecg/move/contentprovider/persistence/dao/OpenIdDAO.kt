package ecg.move.contentprovider.persistence.dao

import ecg.move.contentprovider.persistence.entity.OpenIdEntity

interface OpenIdDAO {
    fun findByIssuer(issuer: String): OpenIdEntity?

    /** Stores [entity] in place of the one of its issuer; returns its row id. */
    fun insert(entity: OpenIdEntity): Long

    /** Returns the number of rows updated. */
    fun update(entity: OpenIdEntity): Int

    /** Returns the number of rows deleted. */
    fun delete(issuer: String): Int
}
