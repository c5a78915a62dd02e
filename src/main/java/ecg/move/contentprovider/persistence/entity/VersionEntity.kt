package ecg.move.contentprovider.persistence.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The schema version of the database file. */
@Entity(tableName = "versions")
class VersionEntity(@PrimaryKey val version: Int)
