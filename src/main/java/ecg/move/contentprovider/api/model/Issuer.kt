package ecg.move.contentprovider.api.model

/** Issuers of the OpenID responses that the provider stores, one response each. */
enum class Issuer {
    ELNELIX_CA
}
