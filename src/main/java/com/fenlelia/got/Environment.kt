package com.fenlelia.got

/**
 * Represents the environment in which configurations are requested.
 *
 * @param defaultBackendUrl URL of Got Backend
 * @param defaultHoustonUrl URL of Houston Backend
 *
 * The system properties `got.<NAME>.backendUrl` and `got.<NAME>.houstonUrl` (e.g. `got.PROD.backendUrl`) point an
 * environment at other servers.
 *
 * @see GotSdkBuilder.Companion.withTenant
 */
enum class Environment(
    private val defaultBackendUrl: String,
    private val defaultHoustonUrl: String,
) {
    /**
     * Environment without backend URLs.
     */
    HARDCODED("", ""),

    /**
     * Production environment.
     */
    PROD(BuildConfig.MOBILE_API_URL_PROD, BuildConfig.HOUSTON_API_URL_PROD),

    /**
     * Non Production environment.
     */
    NON_PROD(BuildConfig.MOBILE_API_URL_NONPROD, BuildConfig.HOUSTON_API_URL_NONPROD),
    ;

    internal val backendUrl: String get() = System.getProperty("got.$name.backendUrl") ?: defaultBackendUrl
    internal val houstonUrl: String get() = System.getProperty("got.$name.houstonUrl") ?: defaultHoustonUrl
}
