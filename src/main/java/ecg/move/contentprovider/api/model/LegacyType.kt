package ecg.move.contentprovider.api.model

/** Types of the legacy (pre-OpenID) tokens that the provider stores, one token each. */
enum class LegacyType {
    CAPI
}
