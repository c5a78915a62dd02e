package com.fenlelia.got

/**
 * Represents the environment in which configurations are requested.
 *
 * @param backendUrl URL of Got Backend
 * @param houstonUrl URL of Houston Backend
 *
 * @see GotSdkBuilder.Companion.withTenant
 */
enum class Environment internal constructor(
    internal val backendUrl: String,
    internal val houstonUrl: String,
) {
    /**
     * Environment without backend URLs.
     */
    HARDCODED("", ""),

    /**
     * Production environment.
     */
    PROD("https://mobile-api.prod.example", "https://config-api.prod.example/api"),

    /**
     * Non Production environment.
     */
    NON_PROD("https://mobile-api.nonprod.example", "https://config-api.nonprod.example/api"),
}
