package ecg.move.contentprovider.persistence.dao

import ecg.move.contentprovider.persistence.entity.LegacyTokenEntity

interface LegacyTokenDAO {
    fun findByType(type: String): LegacyTokenEntity?

    /** Stores [entity] in place of the token of its type; returns its row id. */
    fun insert(entity: LegacyTokenEntity): Long

    /** Returns the number of rows deleted. */
    fun delete(type: String): Int
}
