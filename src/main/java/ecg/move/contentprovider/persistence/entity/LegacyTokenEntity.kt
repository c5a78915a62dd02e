package ecg.move.contentprovider.persistence.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A legacy token of one type, with the app source that stored it. */
@Entity(tableName = "legacy_token")
class LegacyTokenEntity(val value: String?, val source: String?, @PrimaryKey val type: String)
