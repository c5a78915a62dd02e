/*
 * Gives the schema version kept in the versions table, or null when it has none.
 */
package ecg.move.contentprovider.persistence.dao

import ecg.move.contentprovider.persistence.entity.VersionEntity

interface VersionDAO {
    fun getVersion(): VersionEntity?
}
