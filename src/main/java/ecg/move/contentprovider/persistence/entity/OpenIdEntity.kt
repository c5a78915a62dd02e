package ecg.move.contentprovider.persistence.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The OpenID authorization response of one issuer, with the app source that stored it. */
@Entity(tableName = "openid")
class OpenIdEntity(val authResponse: String, val appSource: String, @PrimaryKey val issuer: String)
