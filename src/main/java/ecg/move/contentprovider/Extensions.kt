package ecg.move.contentprovider

import ecg.move.contentprovider.persistence.entity.OpenIdEntity
import java.util.Locale

/** This string, or [default] when it is null. */
fun String?.orDefault(default: String = ""): String = this ?: default

/** The app source as it is stored: trimmed and in lower case, so one source has one spelling. */
fun String?.normalizeSource(): String = orDefault().trim().lowercase(Locale.ROOT)

/** The authorization response stored for the entity's issuer. */
fun OpenIdEntity.response(): String = authResponse
